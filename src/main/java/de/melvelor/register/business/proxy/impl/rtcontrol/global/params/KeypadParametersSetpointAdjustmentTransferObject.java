/*
 * Receives the slow and fast setpoint adjustment values, both as int.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.global.params;

public interface KeypadParametersSetpointAdjustmentTransferObject {

	void setSlow(int setpointAdjustment);

	void setFast(int setpointAdjustment);



	
}
