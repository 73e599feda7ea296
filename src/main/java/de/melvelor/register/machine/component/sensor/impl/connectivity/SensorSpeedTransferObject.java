/*
 * Read-only pair of speed and acceleration values, each a 16-bit short.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

public interface SensorSpeedTransferObject {
	short getSpeed();

	short getAcceleration();
}
