/*
 * Turns raw ADS reads against an EtherCAT master into status and identity objects. Each method
 * sends one read with a fixed index group. The offset is zero, a slave address or a master
 * constant, and the length comes from per-item sizes. The reply bytes are decoded in order by a
 * sequential reader from the given memory layout, and library SystemExceptions are wrapped in
 * ConnectivityException. The per-slave bulk reads take the count from readNumberOfProjectedSlaves,
 * since both the request sizes and the array lengths come from it.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatusOk;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;

/**
 * Bundles the ADS index groups and offsets used to query an EtherCAT device.
 * 
 */
class EtherCATDeviceAdsInterface {

	private static final int MASTER_ETHER_CAT_STATUS_INDEX_GROUP = 0x00000003;
	private static final int MASTER_ETHER_CAT_STATUS_INDEX_OFFSET = 0x00000100;
	/**
	 * Two bytes per status: an EtherCAT status byte followed by a link status byte, each read as
	 * USInt.
	 */
	private static final int ETHER_CAT_STATUS_DATA_LENGTH = 2;

	private static final int NUMBER_OF_PROJECTED_SLAVES_INDEX_GROUP = 0x00000006;
	private static final int NUMBER_OF_PROJECTED_SLAVES_DATA_LENGTH = 2;

	private static final int FIXED_ADDRESSES_OF_ALL_SLAVES_INDEX_GROUP = 0x00000007;
	/**
	 * Each fixed address takes two bytes, so N slaves need a request of 2*N bytes.
	 */
	private static final int FIXED_SLAVE_ADDRESS_DATA_LENGTH = 2;

	private static final int ETHER_CAT_STATUS_INDEX_GROUP = 0x00000009;

	private static final int CANOPEN_IDENTITY_INDEX_GROUP = 0x00000011;
	/**
	 * Four UDInt values of four bytes each.
	 */
	private static final int CANOPEN_IDENTITY_DATA_LENGTH = 16;

	private final AdsConnection adsConnection;

	private final MemoryLayout memoryLayout;

	/**
	 * @param adsConnection
	 *            connection to use.
	 */
	EtherCATDeviceAdsInterface(AdsConnection adsConnection, MemoryLayout memoryLayout) {
		this.adsConnection = adsConnection;
		this.memoryLayout = memoryLayout;
	}

	int readNumberOfProjectedSlaves() throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(adsConnection.read(
					NUMBER_OF_PROJECTED_SLAVES_INDEX_GROUP, 0, NUMBER_OF_PROJECTED_SLAVES_DATA_LENGTH)
					.getByteArray());
			// The two-byte count is decoded as an unsigned UInt.
			return streamReader.readUInt();
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	int[] readFixedAddressesOfAllSlaves(int numberOfProjectedSlaves) throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(adsConnection.read(
					FIXED_ADDRESSES_OF_ALL_SLAVES_INDEX_GROUP, 0,
					FIXED_SLAVE_ADDRESS_DATA_LENGTH * numberOfProjectedSlaves).getByteArray());
			// Example: three slaves request six bytes and decode three addresses in reply order; a
			// count of zero gives an empty array.
			int[] addressArray = new int[numberOfProjectedSlaves];
			for (int i = 0; i < numberOfProjectedSlaves; i++) {
				addressArray[i] = streamReader.readUInt();
			}
			return addressArray;
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	BoxStatus[] readStatusOfAllSlaves(int numberOfProjectedSlaves) throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(adsConnection.read(
					ETHER_CAT_STATUS_INDEX_GROUP, 0, ETHER_CAT_STATUS_DATA_LENGTH * numberOfProjectedSlaves)
					.getByteArray());
			BoxStatus[] statusArray = new BoxStatus[numberOfProjectedSlaves];
			for (int i = 0; i < numberOfProjectedSlaves; i++) {
				// Within each slave's two bytes the EtherCAT status comes first, so swapping these
				// reads would swap the meaning of the two bytes.
				short etherCATStatusBits = streamReader.readUSInt();
				short linkStatusBits = streamReader.readUSInt();
				statusArray[i] = new BoxStatusImpl(new EtherCATStatusImpl(etherCATStatusBits),
						linkStatusFromBits(linkStatusBits));
			}
			return statusArray;
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	BoxStatus readStatus(int address) throws ConnectivityException {
		try {
			// Same two-byte layout as the bulk read, but for a single slave whose address is
			// passed as the index offset.
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(adsConnection.read(
					ETHER_CAT_STATUS_INDEX_GROUP, address, ETHER_CAT_STATUS_DATA_LENGTH).getByteArray());
			short etherCATStatusBits = streamReader.readUSInt();
			short linkStatusBits = streamReader.readUSInt();
			return new BoxStatusImpl(new EtherCATStatusImpl(etherCATStatusBits), linkStatusFromBits(linkStatusBits));
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	CANopenIdentity readCANOpenIdentity(int address) throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(adsConnection.read(
					CANOPEN_IDENTITY_INDEX_GROUP, address, CANOPEN_IDENTITY_DATA_LENGTH).getByteArray());
			// Java evaluates arguments left to right, so the four UDInts reach the constructor in
			// buffer order.
			return new CANopenIdentity(streamReader.readUDInt(), streamReader.readUDInt(), streamReader.readUDInt(),
					streamReader.readUDInt());
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	EtherCATStatus readMasterEtherCATStatus() throws ConnectivityException {
		try {
			SequentialStreamReader streamReader = memoryLayout.newSequentialReader(adsConnection.read(
					MASTER_ETHER_CAT_STATUS_INDEX_GROUP, MASTER_ETHER_CAT_STATUS_INDEX_OFFSET,
					ETHER_CAT_STATUS_DATA_LENGTH).getByteArray());
			// Only the first of the two requested bytes is decoded; the link status byte is
			// ignored for the master.
			short etherCATStatusBits = streamReader.readUSInt();
			return new EtherCATStatusImpl(etherCATStatusBits);
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	private static LinkStatus linkStatusFromBits(short linkStatusBits) {
		// A zero link byte has no flag set and yields an anonymous OK status. Any other value is
		// split into status and port flags by ErrorLinkStatusImpl.
		if (linkStatusBits == 0x0000) {
			return new LinkStatusOk() {};
		} else {
			return new ErrorLinkStatusImpl(linkStatusBits);
		}
	}
}
