/*
 * Holds the controller and parametrizer built for one traversebar, both fixed at construction, and
 * an index that serves only toString. Asking it for a PLC connection state listener always throws
 * UnsupportedOperationException.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Parametrizer;

class TraversebarImpl implements Traversebar {
    /**
     * The one-based key under which TraversebarsImpl stores this instance; used only in toString.
     */
    private final int index;
    private final Controller controller;
    private final Parametrizer parametrizer;

    TraversebarImpl(final int index, final Controller controller, final Parametrizer parametrizer) {
        super();
        this.index = index;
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
        // Every call throws; no listener is offered.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "[TraversebarImpl[" + this.index + "]";
    }
}
