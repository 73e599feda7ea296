/*
 * Defines the setters through which the writers copy encoder, gear, standstill speed, format size
 * and measuring method values into one sensor parameter object, plus access to its box id.
 */
package de.melvelor.register.machine.component.sensor.impl.params.transferobject;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

public interface SensorParameterTransferObject {

    BoxIdTransferObject getBoxId();

    void setAssignedEncoder(int assignedEncoder);

    void setEncoderResolution(long encoderResolution);

    void setGearNumerator(int gearNumerator);

    void setGearDenominator(int gearDenominator);

    void setSpeedStandstill(short speedStandstill);

    void setFormatSizeY(int formatSizeY);

    void setMeasuringMethod(int measuringMethod);

}
