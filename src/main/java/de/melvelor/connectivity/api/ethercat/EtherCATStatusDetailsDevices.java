/*
 * Maps the master's device state value to a summary; getByIndex needs an exact match.
 */
package de.melvelor.connectivity.api.ethercat;

/**
 * Summary states of the boxes of an EtherCAT master, by the master's state bits.
 */
public enum EtherCATStatusDetailsDevices {

	OK(0x0000),

	SLAVE_NOT_IN_OP(0x0001),

	SLAVE_LINK_ERROR(0x0002),

	UNKNOWN(99999);

	private final int index;

	EtherCATStatusDetailsDevices(final int index) {
		this.index = index;
	}

	public static EtherCATStatusDetailsDevices getByIndex(final int idIndex) {
		// A value such as 0x0003, with both bits set, matches no entry and gives UNKNOWN.
		for (EtherCATStatusDetailsDevices id : EtherCATStatusDetailsDevices.values()) {
			if (id.index == idIndex) {
				return id;
			}
		}
		return UNKNOWN;
	}
}
