/*
 * Contract for attaching a print unit's register-control channels according to its configuration,
 * and for detaching them again through the same RegisterControl.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.register.RegisterControl;

public interface PrintUnitSocket {

    void connectTo(IPrintUnitFacade controlledUnit, RegisterControl registerControl);

    void disconnectFrom(RegisterControl registerControl);
}
