/*
 * Speed variant that carries a value, read through getSpeedValue.
 */
package de.melvelor.register.machinestate.functioncontrol.global.speed;

/**
 * Container: Speed --> SpeedAvailable
 * 
 */
public interface SpeedAvailable extends Speed {

	int getSpeedValue();

}
