package de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo;

/**
 * Values are in thousandths of a millimetre. SensorGateInfoFactory divides them by 1000.
 */
public interface GateInfoTransferObject {

	/** Distance from the zero position to the first gate */
	int getZeroToFirstGateY();

	/** Size of a gate */
	int getGateSizeY();

}
