/*
 * Holds a box's address together with its read and write SDO services. The services are passed in,
 * so the access path they use is chosen by whoever builds the box. toString shows only the
 * address.
 */
package de.melvelor.connectivity.twincat.canopen;

import de.melvelor.connectivity.api.canopen.CANopenBox;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;

/**
 * A CANopen box at its ADS port, with the SDO services that reach it.
 */
class CANopenBoxImpl implements CANopenBox {

	private final int address;
	private final ReadServiceSDO readServiceSDO;
	private final WriteServiceSDO writeServiceSDO;

	CANopenBoxImpl(int address, ReadServiceSDO readServiceSDO, WriteServiceSDO writeServiceSDO) {
		this.address = address;
		this.readServiceSDO = readServiceSDO;
		this.writeServiceSDO = writeServiceSDO;
	}

	@Override
	public int getAddress() {
		return address;
	}

	@Override
	public ReadServiceSDO getReadServiceSDO() {
		return readServiceSDO;
	}

	@Override
	public WriteServiceSDO getWriteServiceSDO() {
		return writeServiceSDO;
	}

	@Override
	public String toString() {
		return "[CANopenBoxImpl(address=" + address + ")]";
	}
}
