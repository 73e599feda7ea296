/*
 * Represents one CANopen box by its node address, with the services that read and write its SDOs.
 */
package de.melvelor.connectivity.api.canopen;

import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;

/**
 * A box behind a CANopen master, read and written through SDOs.
 */
public interface CANopenBox {

	int getAddress();

	ReadServiceSDO getReadServiceSDO();

	WriteServiceSDO getWriteServiceSDO();
}
