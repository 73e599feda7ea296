package de.melvelor.register.machinestate.functioncontrol.global.speed;

/**
 * Container: Speed
 * 
 */
public interface Speed {

}
