/*
 * Represents one traversebar as the controller and parametrizer pair that TraversebarsImpl builds
 * for it. The getters hand back the instances given to the constructor.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Parametrizer;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

class TraversebarImpl implements Traversebar {

    /**
     * Gives access to control state and motion. Its continuous motions are the same objects that
     * the parametrizer enables and disables.
     */
    private final Controller controller;
    private final Parametrizer parametrizer;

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

    public Listenable.Listener<PlcConnectionState> getPlcConnectionStateListener() {
        throw new NotImplementedException();
    }
}
