/*
 * Takes three int illumination values for light image, dark image and gate tracking, and may throw
 * MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.processor.api.MachineException;

public interface SetCamIlluminations {

    /**
     * Sets the cam illuminations.
     */
    void setCamIlluminations(int lightImage, int darkImage, int gateTracking) throws MachineException;
}
