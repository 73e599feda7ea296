/*
 * Represents an EtherCAT master addressed by its AMS net id string and publishes its connection
 * state as a listenable property. It listens to system state changes. A state holding an ADS
 * client becomes a Connected state with a new connection to the master port; every other state
 * becomes NotConnected. Listeners of getConnectionStateListenable receive each of these changes.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.ethercat.NotConnected;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.impl.system.states.AdsClientHolder;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

public class EtherCATDeviceImpl implements EtherCATDevice, Listenable.Listener<SystemState> {

	private static final Logger log = Logger.getLogger(EtherCATDeviceImpl.class);
	/**
	 * The ADS port used for the master connection that serves all master-level queries of the
	 * connected state.
	 */
	private static final int ADSMASTER_PORT = 65535;

	private final String etherCatNetId;

	private final AmsNetId netId;

	/**
	 * Named after the simple class name; its value is replaced on every call to changed.
	 */
	private DefaultPropertyManager<ConnectionState> etherCATConnectionState = new DefaultPropertyManager<ConnectionState>(
			EtherCATDeviceImpl.class.getSimpleName());

	public EtherCATDeviceImpl(String etherCatNetId) {
		this.etherCatNetId = etherCatNetId;
		AmsAddr amsAddr = new AmsAddr();
		amsAddr.setNetIdString(etherCatNetId);
		// The net id string is parsed here only to build netId; the raw string is kept for
		// creating connections later.
		this.netId = new AmsNetId((short) amsAddr.getNetIdPart0(), (short) amsAddr.getNetIdPart1(),
				(short) amsAddr.getNetIdPart2(), (short) amsAddr.getNetIdPart3(), (short) amsAddr.getNetIdPart4(),
				(short) amsAddr.getNetIdPart5());
	}

	public AmsNetId getNetId() {
		return netId;
	}

	public Listenable<ConnectionState> getConnectionStateListenable() {
		return etherCATConnectionState.getListenable();
	}

	@Override
	public void changed(SystemState state) {
		if (state instanceof AdsClientHolder) {
			AdsClientHolder adsClientHolder = (AdsClientHolder) state;
			log.debug("Got ADS client, changing EtherCATState to Connected: " + adsClientHolder.getAdsClient());
			// Each state holding a client yields a new ConnectedImpl and a new connection, even
			// when the same client arrives again.
			this.etherCATConnectionState.getChangeable().change(createConnectedState(adsClientHolder.getAdsClient()));
		} else {
			log.debug("Got no ADS client, changing EtherCATState to NotConnected");
			this.etherCATConnectionState.getChangeable().change(new NotConnected() {});
		}
	}

	private ConnectedImpl createConnectedState(AdsClient adsClient) {
		// The client and net id are passed along with the master connection so that ConnectedImpl
		// can later open per-box connections on other ports.
		return new ConnectedImpl(adsClient, adsClient.createConnection(etherCatNetId, ADSMASTER_PORT,
				new MemoryLayoutTwinCatPC()), etherCatNetId);
	}
}
