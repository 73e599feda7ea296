/*
 * Sends a gate size and a zero-to-first-mark distance in millimetres; failures are reported as
 * MachineException.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.processor.api.MachineException;

public interface SetGateDefinitions {
    void setGateDefinitions(double gateSizeYMm, double zeroToFirstMarkYMm) throws MachineException;
}
