/*
 * Contract for attaching a print unit's register control channels to listening logic and detaching
 * them; the detach step needs only the RegisterControl.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;

public interface PrintUnitSocket {

	void connectTo(
			IPrintUnitFacade controlledUnit, 
			RegisterControl registerControl);

	void disconnectFrom(
			RegisterControl registerControl);
}
