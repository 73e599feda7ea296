/*
 * Contract for one traversebar unit: a listener to feed it PLC connection state, plus access to
 * its controller and its parametrizer.
 */
package de.melvelor.register.traversebar;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.traversebar.controller.Controller;
import de.melvelor.register.traversebar.parametrize.Parametrizer;

public interface Traversebar {
	Listenable.Listener<PlcConnectionState> getPlcConnectionStateListener();
	Controller getController();
	Parametrizer getParametrizer();
}
