/*
 * Pairs a flag that disables web detection with an alarm damping value.
 */
package de.melvelor.register.business.proxy.impl.externsignals.api.out;

public interface MachineComponentWebDetectionParameters {
	
	boolean isDisableWebDetection();
	
	short getAlarmDampingForamts();
	
}
