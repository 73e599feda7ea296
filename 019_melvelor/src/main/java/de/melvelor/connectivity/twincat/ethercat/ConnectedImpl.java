/*
 * Represents the connected state of an EtherCAT master. Master status queries go through an
 * EtherCATDeviceAdsInterface bound to the master connection. Listing boxes first reads the
 * projected slave count and then that many fixed slave addresses. For each address it opens a new
 * ADS connection on the same net id, using the address as port. It then reads the slave's CANopen
 * identity through the master interface and wraps both in an EtherCATBoxImpl.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ConnectedImpl implements Connected {

	private final EtherCATDeviceAdsInterface adsInterface;
	private final String etherCatNetId;
	private final AdsClient adsClient;

	ConnectedImpl(final AdsClient adsClient, AdsConnection adsConnection, String etherCatNetId) {
		this.adsClient = adsClient;
		this.etherCatNetId = etherCatNetId;
		// All master queries share this one interface on the connection passed in; the per-box
		// connections created below are separate from it.
		adsInterface = new EtherCATDeviceAdsInterface(adsConnection, new MemoryLayoutTwinCatPC());
	}

	public EtherCATStatus readMasterEtherCATStatus() throws ConnectivityException {
		return adsInterface.readMasterEtherCATStatus();
	}

	public List<BoxStatus> readStatusOfAllBoxes() throws ConnectivityException {
		// The count is read first because the status read sizes its request from it, at two bytes
		// per slave.
		int numSlaves = adsInterface.readNumberOfProjectedSlaves();
		return Arrays.asList(adsInterface.readStatusOfAllSlaves(numSlaves));
	}

	private EtherCATBox createEtherCatBox(int address) throws ConnectivityException {
		EtherCATBox etherCatBox = null;

		// Read canOpenIdentity
		AdsConnection adsConnection = this.adsClient.createConnection(etherCatNetId, address, new MemoryLayoutTwinCatPC());
		// The identity is read through the master connection with the address as index offset. The
		// new connection above, which uses the address as port, is handed to the box for its file
		// reads.
		CANopenIdentity canOpenIdentity = adsInterface.readCANOpenIdentity(address);
		etherCatBox = new EtherCATBoxImpl(canOpenIdentity, adsConnection, address);

		return etherCatBox;
	}

	public List<EtherCATBox> readEtherCATBoxes() throws ConnectivityException {

		// Get Number of projected Slaves
		int numSlaves = adsInterface.readNumberOfProjectedSlaves();

		// Get List of all Fixed Slave Addresses
		int[] addresses = adsInterface.readFixedAddressesOfAllSlaves(numSlaves);

		// Create List of EtherCATBox
		List<EtherCATBox> boxes = new ArrayList<EtherCATBox>();
		// One box per address, in the order the master returned them; an exception for any address
		// aborts the whole list.
		for (int address : addresses) {
			boxes.add(createEtherCatBox(address));
		}
		return boxes;
	}

	public EtherCATBox getEtherCATBox(int address) throws ConnectivityException {
		// Builds a fresh box on each call and does not check that the address belongs to a
		// projected slave.
		return createEtherCatBox(address);
	}
}
