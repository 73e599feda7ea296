/*
 * Sets the two illumination values for the camera given by camId; failures are reported as
 * MachineException.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.processor.api.MachineException;

public interface SetCamIlluminations {
    void setCamIlluminations(int camId, int first, int second) throws MachineException;
}
