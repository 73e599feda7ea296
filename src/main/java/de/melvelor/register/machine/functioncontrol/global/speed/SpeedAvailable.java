/*
 * Speed variant that is known and carries an integer value.
 */
package de.melvelor.register.machine.functioncontrol.global.speed;

public interface SpeedAvailable extends Speed {

	int getSpeedValue();
}
