package de.melvelor.register.machinestate.functioncontrol.global.speed;

/**
 * Container: Speed --> SpeedNotAvailable
 * 
 */
public interface SpeedNotAvailable extends Speed {

}
