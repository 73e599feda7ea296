/*
 * Represents one EtherCAT slave by its fixed address and CANopen identity, and reads files from it
 * over File over EtherCAT through its own ADS connection. Equality and hashing use only address
 * and identity, so the connection takes no part in comparing boxes. A file read is a three-step
 * ADS sequence: opening by name returns a handle, reading uses that handle as index offset, and
 * closing uses it in a finally block.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.beckhoff.jni.JNIByteBuffer;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class EtherCATBoxImpl implements EtherCATBox {

	private static final Logger logger = Logger.getLogger(EtherCATBoxImpl.class);

	// ADS index groups for File over EtherCAT (FoE) access: open for reading,
	// read and close. Opening returns the index offset used by read and close.
	public static final int EC_ADS_IGRP_FOE_FOPENREAD = 0x0000F401;
	public static final int EC_ADS_IGRP_FOE_FREAD = 0x0000F404;
	public static final int EC_ADS_IGRP_FOE_FCLOSE = 0x0000F403;

	private final CANopenIdentity canOpenIdentity;
	private final AdsConnection adsConnection;
	/**
	 * Boxed Integer, which is why equals and hashCode test it for null.
	 */
	private final Integer address;

	public EtherCATBoxImpl(CANopenIdentity canOpenIdentity, AdsConnection adsConnection, Integer adress) {
		this.canOpenIdentity = canOpenIdentity;
		this.adsConnection = adsConnection;
		this.address = adress;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((canOpenIdentity == null) ? 0 : canOpenIdentity.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EtherCATBoxImpl other = (EtherCATBoxImpl) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (canOpenIdentity == null) {
			if (other.canOpenIdentity != null)
				return false;
		} else if (!canOpenIdentity.equals(other.canOpenIdentity))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new String("[Box: " + this.address + "] " + canOpenIdentity.toString());
	}

	public Integer getAdress() {
		return address;
	}

	public CANopenIdentity getCanOpenIdentity() {
		return canOpenIdentity;
	}

	/**
	 * Opens the file with the given id on the box via FoE, reads up to
	 * <code>length</code> bytes of it and closes the file again.
	 * 
	 * @see AdsConnection
	 */
	public InputStream getInputStream(String id, int length) throws ConnectivityException {
		// A box built without a connection cannot read files; this fails before any ADS request is
		// sent.
		if (adsConnection == null) {
			String errMsg = "Not connected: " + this;
			logger.error(errMsg);
			throw new ConnectivityException(errMsg);
		}
		InputStream inputStream = null;

		// -1 marks that no file is open yet, so the finally block sends a close only after the
		// open step has produced a handle.
		long indexOffset = -1;
		try {
			logger.debug("start to read input stream " + id + " in ethernet on port " + address.toString());
			JNIByteBuffer readBuffer = null;
			JNIByteBuffer writeBuffer = new JNIByteBuffer(id.getBytes());

			// Open file on the device
			writeBuffer = new JNIByteBuffer(id.getBytes());
			// The file name is sent as bytes in the platform default charset, and eight bytes are
			// requested back.
			readBuffer = adsConnection.readWrite(EC_ADS_IGRP_FOE_FOPENREAD, 0, writeBuffer, 8);

			// get indexOffset from readBuffers
			SequentialStreamReader ssr = new MemoryLayoutTwinCatPC().newSequentialReader(readBuffer.getByteArray());
			// The reader takes the first unsigned 32-bit value of the reply as the handle, which
			// becomes the index offset for both the read and the close.
			indexOffset = ssr.readUDInt();

			// Read the file content
			writeBuffer = new JNIByteBuffer(0);
			readBuffer = null;

			// Sends an empty write buffer and asks for at most length bytes, so a longer file is
			// not read past that in this call.
			readBuffer = adsConnection.readWrite(EC_ADS_IGRP_FOE_FREAD, indexOffset, writeBuffer, length);

			// The stream wraps the buffer's byte array, which is fully in memory before the file
			// is closed below.
			inputStream = new ByteArrayInputStream(readBuffer.getByteArray());

			logger.debug("successfully read " + readBuffer.getUsedBytesCount() + " bytes");
		} catch (SystemException exception) {
			throw new ConnectivityException(exception);
		} finally {
			// Close file on the slave
			if (indexOffset != -1) {
				try {
					// A failing close is rethrown as ConnectivityException, and that exception
					// replaces any exception already leaving the try block.
					adsConnection.readWrite(EC_ADS_IGRP_FOE_FCLOSE, indexOffset, new JNIByteBuffer(0), 0);
				} catch (SystemException exception) {
					throw new ConnectivityException(exception);
				}
			}
		}
		return inputStream;
	}
}
