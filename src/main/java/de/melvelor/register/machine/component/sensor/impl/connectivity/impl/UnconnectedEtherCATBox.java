/*
 * An EtherCATBox with a given address and a fixed CANopen identity that returns the read and write
 * SDO services passed in. Requesting an input stream logs an error and throws
 * ConnectivityException on every call, and getEtherCATStateHandler returns null.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStateHandler;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;

import java.io.InputStream;

import org.apache.log4j.Logger;

class UnconnectedEtherCATBox implements EtherCATBox {
	private static final Logger log = Logger.getLogger(UnconnectedEtherCATBox.class);
	private final int address;
	/**
	 * Every instance has the same identity values, whatever its address.
	 */
	private final CANopenIdentity canOpenId = new CANopenIdentity(4L, 1L, 2L, 3L);
	private final UnconnectedReadServiceSDO readServiceSDO;
	private final UnconnectedWriteServiceSDO writeServiceSDO;

	UnconnectedEtherCATBox(int address, UnconnectedReadServiceSDO readServiceSDO,
			UnconnectedWriteServiceSDO writeServiceSDO) {
		this.address = address;
		this.readServiceSDO = readServiceSDO;
		this.writeServiceSDO = writeServiceSDO;
	}

	@Override
	public Integer getAddress() {
		return address;
	}

	@Override
	public CANopenIdentity getCanOpenIdentity() {
		return canOpenId;
	}

	/**
	 * Logs at error level before throwing, so each attempt leaves a log entry.
	 */
	@Override
	public InputStream getInputStream(String id, int length) throws ConnectivityException {
		String errMsg = "No connection to TwinCAT system";
		log.error(errMsg);
		throw new ConnectivityException(errMsg);
	}

	@Override
	public ReadServiceSDO getReadServiceSDO() {
		return readServiceSDO;
	}

	@Override
	public WriteServiceSDO getWriteServiceSDO() {
		return writeServiceSDO;
	}
	
	public EtherCATStateHandler getEtherCATStateHandler() {
		return null;
	}
}
