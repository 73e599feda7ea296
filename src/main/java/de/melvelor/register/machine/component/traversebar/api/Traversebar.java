package de.melvelor.register.machine.component.traversebar.api;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Parametrizer;

/**
 * The wrapper for all functionality of a traversebar. A concrete traversebar is
 * identified by its mount point in the machine.
 * 
 */
public interface Traversebar {

    /**
     * This listener is informed when the plc of the traversebar goes online or
     * offline.
     * 
     * @return The dedicated PLC connection state listener
     */
    Listenable.Listener<PlcConnectionState> getPlcConnectionStateListener();

    /**
     * @return The controller for the application of the traversebar
     */
    Controller getController();

    /**
     * @return The parametrizer for the application of the traversebar
     */
    Parametrizer getParametrizer();
}
