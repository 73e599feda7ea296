/*
 * Turns raw ADS reads and writes on the master into typed queries: the slave count, the fixed
 * slave addresses, per-slave status, the CANopen identity and the master status, plus writing a
 * requested slave state. Each method reads a fixed-length block at an index group and offset and
 * decodes it in order with a sequential reader from memoryLayout. Each method converts a
 * SystemException into a ConnectivityException. The count is read first and sizes the address and
 * all-status reads, and the fixed addresses are then passed as index offsets to readStatus,
 * writeStatus and readCANOpenIdentity. The only state is the connection and the layout, both set
 * once in the constructor.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.beckhoff.jni.JNIByteBuffer;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatusOk;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;

/**
 * Control the EtherCAT state of a dedicated EtherCAT Slave.
 * 
 */
class EtherCATDeviceAdsInterface {

	/**
	 * The 2-byte status record length is shared by the master status, every per-slave status and
	 * the buffer of writeStatus.
	 */
	private static final int MASTER_ETHER_CAT_STATUS_INDEX_GROUP = 0x0003;
	private static final int MASTER_ETHER_CAT_STATUS_INDEX_OFFSET = 0x0100;
	private static final int ETHER_CAT_STATUS_DATA_LENGTH = 2;

	private static final int NUMBER_OF_PROJECTED_SLAVES_INDEX_GROUP = 0x0006;
	private static final int NUMBER_OF_PROJECTED_SLAVES_DATA_LENGTH = 2;
	/**
	 * Each slave takes 2 bytes, so the requested length is 2 * count; for example, 5 slaves give a
	 * 10-byte read decoded into five UInt values.
	 */
	private static final int FIXED_ADDRESSES_OF_ALL_SLAVES_INDEX_GROUP = 0x0007;
	private static final int FIXED_SLAVE_ADDRESS_DATA_LENGTH = 2;
	/**
	 * At offset 0 with length 2 * n this group yields all slaves; at a fixed address as offset it
	 * yields that one slave.
	 */
	private static final int ETHER_CAT_STATUS_INDEX_GROUP = 0x0009;

	private static final int CANOPEN_IDENTITY_INDEX_GROUP = 0x0011;
	/**
	 * 16 bytes are decoded as four consecutive UDInt values.
	 */
	private static final int CANOPEN_IDENTITY_DATA_LENGTH = 16;

	private final AdsConnection adsConnection;
	private final MemoryLayout memoryLayout;

	/**
	 * Construct from an ads connection to a TwinCAT system and the
	 * memory layout used to decode and encode the data.
	 * 
	 * @param adsConnection
	 * @param memoryLayout
	 */
	EtherCATDeviceAdsInterface(AdsConnection adsConnection, MemoryLayout memoryLayout) {
		this.adsConnection = adsConnection;
		this.memoryLayout = memoryLayout;
	}

	/**
	 * Read out the number of projected EtherCAT slaves
	 * 
	 * @return the number of projected slaves
	 * @throws de.melvelor.connectivity.api.access.ConnectivityException
	 *             if something goes wrong
	 */
	int readNumberOfProjectedSlaves() throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(
					adsConnection.read(NUMBER_OF_PROJECTED_SLAVES_INDEX_GROUP, 0x0000, NUMBER_OF_PROJECTED_SLAVES_DATA_LENGTH)
							.getByteArray());

			// The single UInt fills the 2-byte reply.
			return streamReader.readUInt();
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	/**
	 * @param numberOfProjectedSlaves
	 *            the number of EtherCAT slaves found.
	 * @return
	 * @throws ConnectivityException
	 */
	int[] readFixedAddressesOfAllSlaves(int numberOfProjectedSlaves) throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(
					adsConnection.read(FIXED_ADDRESSES_OF_ALL_SLAVES_INDEX_GROUP, 0x0000, FIXED_SLAVE_ADDRESS_DATA_LENGTH * numberOfProjectedSlaves)
							.getByteArray());

			// With a count of 0 the request asks for 0 bytes and an empty array is returned.
			int[] addressArray = new int[numberOfProjectedSlaves];
			for (int i = 0; i < numberOfProjectedSlaves; i++) {
				addressArray[i] = streamReader.readUInt();
			}

			return addressArray;
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	/**
	 * @param numberOfProjectedSlaves
	 *            the number of EtherCAT slaves found.
	 * @return
	 * @throws ConnectivityException
	 */
	BoxStatus[] readStatusOfAllSlaves(int numberOfProjectedSlaves) throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(
					adsConnection.read(ETHER_CAT_STATUS_INDEX_GROUP, 0x0000, ETHER_CAT_STATUS_DATA_LENGTH * numberOfProjectedSlaves)
							.getByteArray());

			// Each slave's 2-byte record is read as two USInt values, first the EtherCAT state
			// bits and then the link bits. For example, 3 slaves give 6 bytes and 3 entries in the
			// same order as the addresses.
			BoxStatus[] statusArray = new BoxStatus[numberOfProjectedSlaves];
			for (int i = 0; i < numberOfProjectedSlaves; i++) {
				short etherCATStatusBits = streamReader.readUSInt();
				short linkStatusBits = streamReader.readUSInt();
				statusArray[i] = new BoxStatusImpl(new EtherCATStatusImpl(etherCATStatusBits), linkStatusFromBits(linkStatusBits));
			}

			return statusArray;
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	/**
	 * @param fixedAddress
	 *            the address of the slave. @link
	 *            #readFixedAddressesOfAllSlaves().
	 * @return
	 * @throws ConnectivityException
	 */
	BoxStatus readStatus(int fixedAddress) throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(
					adsConnection.read(ETHER_CAT_STATUS_INDEX_GROUP, fixedAddress, ETHER_CAT_STATUS_DATA_LENGTH).getByteArray());

			// Same two-field decoding as in readStatusOfAllSlaves, but for the single slave
			// selected by the offset.
			short etherCATStatusBits = streamReader.readUSInt();
			short linkStatusBits = streamReader.readUSInt();
			return new BoxStatusImpl(new EtherCATStatusImpl(etherCATStatusBits), linkStatusFromBits(linkStatusBits));
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	/**
	 * Write the status of a Ethernet connection
	 * 
	 * @param address
	 *            the address of a slave
	 * @param state
	 *            a new state
	 * @throws de.melvelor.connectivity.api.access.ConnectivityException
	 *             if something goes wrong
	 */
	void writeStatus(int address, EtherCATStatusDetails state) throws ConnectivityException {
		try {
			JNIByteBuffer status = new JNIByteBuffer(ETHER_CAT_STATUS_DATA_LENGTH);
			SequentialStreamWriter streamWriter = memoryLayout.newSequentialWriter(status.getByteArray());
			// The index of the requested state is encoded as one UInt into a fresh 2-byte buffer
			// and written to the status group at the slave's address.
			streamWriter.writeUInt(EtherCATStatusDetails.getIndex(state));
			adsConnection.write(ETHER_CAT_STATUS_INDEX_GROUP, address, status);

		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	/**
	 * @param address
	 *            the address of a slave. @link
	 *            #readFixedAddressesOfAllSlaves().
	 * @return
	 * @throws ConnectivityException
	 */
	CANopenIdentity readCANOpenIdentity(int address) throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(
					adsConnection.read(CANOPEN_IDENTITY_INDEX_GROUP, address, CANOPEN_IDENTITY_DATA_LENGTH).getByteArray());

			// Java evaluates arguments left to right, so the four UDInts reach the constructor in
			// stream order.
			return new CANopenIdentity(streamReader.readUDInt(), streamReader.readUDInt(), streamReader.readUDInt(), streamReader.readUDInt());
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	/**
	 * @return the EtherCAT master status.
	 * @throws ConnectivityException
	 */
	EtherCATStatus readMasterEtherCATStatus() throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(
					adsConnection.read(MASTER_ETHER_CAT_STATUS_INDEX_GROUP, MASTER_ETHER_CAT_STATUS_INDEX_OFFSET, ETHER_CAT_STATUS_DATA_LENGTH).getByteArray());

			// The master reply is decoded only for its EtherCAT state bits; no link status is
			// built here.
			short etherCATStatusBits = streamReader.readUSInt();
			return new EtherCATStatusImpl(etherCATStatusBits);

		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	private static LinkStatus linkStatusFromBits(short linkStatusBits) {
		// A zero value maps to an anonymous LinkStatusOk, and any nonzero value to an
		// ErrorLinkStatusImpl that keeps the raw bits.
		if (linkStatusBits == 0) {
			return new LinkStatusOk() {
			};
		}
		return new ErrorLinkStatusImpl(linkStatusBits);
	}

}
