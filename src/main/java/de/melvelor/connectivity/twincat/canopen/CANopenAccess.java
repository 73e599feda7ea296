/*
 * The enum holds only these two constants, with no behaviour attached.
 */
package de.melvelor.connectivity.twincat.canopen;

/**
 * How SDOs reach a box: DIRECT through the CANopen master's ADS port of the box, or CoE
 * (CANopen over EtherCAT) through the EtherCAT box.
 */
public enum CANopenAccess {
	DIRECT, CoE
}
