/*
 * Two shared string constants; interface fields are implicitly public, static and final.
 */
package de.melvelor.connectivity.api.canopen;

public interface CANopenMasterDevices {
	String CAN_OPEN_ABS_ENC_MASTER = "CAN_OPEN_AE_MASTER";
	String CAN_OPEN_EKR_MASTER = "CAN_OPEN_EKR_MASTER";
}
