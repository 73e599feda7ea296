/*
 * The fields SensorControlImpl fills before each write: the mode index and the command word.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

public interface SensorControlTransferObject {
	void setMode(short index);
	void setCommand(long newValue);
}
