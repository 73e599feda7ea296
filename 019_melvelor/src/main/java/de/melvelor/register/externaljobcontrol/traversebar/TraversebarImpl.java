/*
 * Holds the controller and parametrizer built for one traverse bar and returns them unchanged from
 * the Traversebar accessors; the same instances are handed out on every call.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.controller.Controller;
import de.melvelor.register.traversebar.parametrize.Parametrizer;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

class TraversebarImpl implements Traversebar {
  private final Controller controller;
  private final Parametrizer parametrizer;

  /**
   * Both parts are stored as given without null checks; TraversebarsImpl wires the parametrizer to
   * the same continuous-motion objects the controller uses.
   */
  TraversebarImpl(Controller controller, Parametrizer parametrizer) {
    this.controller = controller;
    this.parametrizer = parametrizer;
  }

  @Override
  public Controller getController() {
    return controller;
  }

  @Override
  public Parametrizer getParametrizer() {
    return parametrizer;
  }

  @Override
  public Listenable.Listener<PlcConnectionState> getPlcConnectionStateListener() {
    throw new NotImplementedException();
  }
}
