/*
 * The data array is held without a copy, so later changes by the caller show through getData.
 */
package de.melvelor.connectivity.twincat.canopen.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDO;

/**
 * An SDO together with the bytes to be written to it.
 */
class SDOVariable {

	private final SDO sdo;
	private final byte[] data;

	SDOVariable(SDO sdo, byte[] data) {
		this.sdo = sdo;
		this.data = data;
	}

	SDO getSDO() {
		return sdo;
	}

	byte[] getData() {
		return data;
	}
}
