/*
 * Declares setters that pass counter and encoder resolutions as long and a trigger mode as int to
 * an SDOTransferObject.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface EncoderSettingsSDOTransferObject extends SDOTransferObject {
    public void setCounterResolution(long counterResolution);

    public void setEncoderResolution(long encoderResolution);

    public void setTriggerMode(int triggerMode);
}
