/*
 * Defines the bulk sensor parameters that the writers fill. The box identity is read through
 * getBoxId. Encoder assignment and resolution, gear ratio, standstill speed, format size and
 * measuring method are set as plain numbers.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

/**
 * Sensor specific parameter values which easily get written in a transfer
 * object.
 *
 */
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
