/*
 * Setters for an absolute encoder's type and resolution, both passed as int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface AbsEncoderSettingsTransferObject {

    void setAbsEncoderType(int absEncoderType);

    void setAbsEncoderResolution(int absEncoderResolution);

}
