/*
 * Passes the gate size and the zero-to-first-mark offset, both in Y millimetres, and may throw
 * MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.processor.api.MachineException;

public interface SetGateDefinitions {
    void setGateDefinitions(double gateSizeYMm, double zeroToFirstMarkYMm) throws MachineException;
}
