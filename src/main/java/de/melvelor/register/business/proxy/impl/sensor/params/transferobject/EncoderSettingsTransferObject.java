/*
 * Setters for the assigned encoder, counter and encoder resolution, and trigger mode; both
 * resolutions take long.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface EncoderSettingsTransferObject {

    void setAssignedEncoder(int assignedEncoder);

    void setCounterResolution(long counterResolution);

    void setEncoderResolution(long encoderResolution);

    void setTriggerMode(int triggerMode);

}
