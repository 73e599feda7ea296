package de.melvelor.connectivity.twincat.ethercat;

import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.ethercat.NotConnected;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.impl.system.states.AdsClientHolder;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.canopen.sdo.SDODescription;
import de.melvelor.connectivity.twincat.ethercatadapter.EtherCATBoxStatesAdapter;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

/**
 * 
 * Implementation to control an EtherCAT master.
 * 
 */
public class EtherCATDeviceImpl implements EtherCATDevice, Listenable.Listener<SystemState> {

	private static final Logger log = Logger.getLogger(EtherCATDeviceImpl.class);

	/**
	 * Port for the master connection. Box connections in ConnectedImpl use the slave's fixed
	 * address as port instead.
	 */
	private static final int ADSMASTER_PORT = 0xFFFF;

	/**
	 * The NetId. Must be something like '10.0.0.1.1.1'.
	 */
	private final String etherCatNetId;

	private final AmsNetId netId;

	private EtherCATBoxStatesAdapter etherCATBoxStatesAdapter;

	private SDODescription sdoDiscription;

	/**
	 * Holds the current AdsClient from the projectTwinCAT
	 */
	private AdsClientHolder adsClientHolder;

	/**
	 * Holds the current state of the EtherCATStateAdapter
	 */
	private EtherCATBoxStatesAdapter.AdapterConnectionState etherCATBoxStatesAdapterConnectionState;

	private DefaultPropertyManager<ConnectionState> etherCATConnectionState;

	/**
	 * valid values for the EtherCATNetID: 192.168.1.2.1.1:30012 or
	 * 192.168.1.2.1.1
	 * 
	 * @param etherCatNetId the NetId. Must be something like '10.0.0.1.1.1'.
	 */
	public EtherCATDeviceImpl(String etherCatNetId) {

		etherCATConnectionState = new DefaultPropertyManager<ConnectionState>(EtherCATDeviceImpl.class.getSimpleName());
		this.etherCatNetId = etherCatNetId;
		AmsAddr amsAddr = new AmsAddr();
		// AmsAddr parses the string, and its six parts are narrowed to short for AmsNetId.
		amsAddr.setNetIdString(etherCatNetId);
		netId = new AmsNetId(
				(short) amsAddr.getNetIdPart0(),
				(short) amsAddr.getNetIdPart1(),
				(short) amsAddr.getNetIdPart2(),
				(short) amsAddr.getNetIdPart3(),
				(short) amsAddr.getNetIdPart4(),
				(short) amsAddr.getNetIdPart5());
	}

	/**
	 * The adapter and SDO description stay null until this runs. A Connected built before then
	 * receives nulls, and shutdown would throw a NullPointerException.
	 */
	public void start(EtherCATBoxStatesAdapter newEtherCATBoxStatesAdapter, SDODescription newSDODiscription) {
		etherCATBoxStatesAdapter = newEtherCATBoxStatesAdapter;
		sdoDiscription = newSDODiscription;
		// Add adapterConnnectionStateListener
		etherCATBoxStatesAdapter.getAdapterConnectionStateListenable().addListener(adapterConnectionStateListener);
	}

	public void shutdown() {
		// Remove adapterConnnectionStateListener
		etherCATBoxStatesAdapter.getAdapterConnectionStateListenable().removeListener(adapterConnectionStateListener);

	}

	public AmsNetId getNetId() {
		return netId;
	}

	/**
	 * @return a Listenable that fires a ConnectionState object whenever the state of this device has changed. This returns
	 *         NotConnected on failure.
	 */
	public Listenable<ConnectionState> getConnectionStateListenable() {
		return etherCATConnectionState.getListenable();
	}

	/**
	 * adapterConnectionStateListener
	 */
	private Listenable.Listener<EtherCATBoxStatesAdapter.AdapterConnectionState> adapterConnectionStateListener = new Listenable.Listener<EtherCATBoxStatesAdapter.AdapterConnectionState>() {
		/*
		 * (non-Javadoc)
		 * 
		 * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(java.lang.Object)
		 */
		public void changed(EtherCATBoxStatesAdapter.AdapterConnectionState data) {
			if (log.isDebugEnabled()) {
				log.debug("Got new AdapterConnectionState: " + data);
			}
			// The state is stored first so that changeConnectedState sees it.
			setAdapterConnectionState(data);
			changeConnectedState();
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(de.melvelor.connectivity.api.system.states.SystemState)
	 */
	public void changed(SystemState data) {
		// Any SystemState other than AdsClientHolder clears the client, which forces NotConnected.
		if (data instanceof AdsClientHolder) {
			// Got a client from the project TwinCAT
			setAdsClientHolder((AdsClientHolder) data);
			if (log.isDebugEnabled()) {
				log.debug("Got ADS client: " + getAdsClientHolder().getAdsClient());
			}

		} else {
			// There is no AdsClientHolder!
			setAdsClientHolder(null);
			log.debug("Got no ADS client.");
		}
		changeConnectedState();
	}

	/**
	 * Synchronized so that changeConnectedState reads the latest value written by either listener.
	 */
	private synchronized void setAdapterConnectionState(EtherCATBoxStatesAdapter.AdapterConnectionState data) {
		etherCATBoxStatesAdapterConnectionState = data;
	}

	private synchronized EtherCATBoxStatesAdapter.AdapterConnectionState getAdapterConnectionState() {
		return etherCATBoxStatesAdapterConnectionState;
	}

	private synchronized void setAdsClientHolder(AdsClientHolder data) {
		adsClientHolder = data;
	}

	private synchronized AdsClientHolder getAdsClientHolder() {
		return adsClientHolder;
	}

	/**
	 * Publishes Connected when an ADS client is present and the adapter is connected, otherwise NotConnected.
	 */
	private synchronized void changeConnectedState() {
		// Connected needs both an ADS client and the adapter in CONNECTED. A null adapter state
		// counts as not connected.
		if ((getAdsClientHolder() != null) && (getAdapterConnectionState() != null) && (getAdapterConnectionState().equals(EtherCATBoxStatesAdapter.AdapterConnectionState.CONNECTED))) {
			// Create a new ADS device connection and EtherCAT interface:
			if (log.isDebugEnabled()) {
				log.debug("Changing EtherCATState to Connected");
			}
			// Every qualifying event publishes a new ConnectedImpl with a fresh master connection
			// and an empty box cache. Boxes from the previous instance are not reused.
			etherCATConnectionState.getChangeable().change(createConnectedState(getAdsClientHolder().getAdsClient()));
		} else {
			// We have no AdsClient / no Adapter, so set to not connected 
			if (log.isDebugEnabled()) {
				log.debug("Changing EtherCATState to NotConnected");
			}
			// A new NotConnected instance is published each time.
			etherCATConnectionState.getChangeable().change(new NotConnected() {
			});
		}

	}

	private ConnectedImpl createConnectedState(AdsClient adsClient) {
		// The master connection is opened on ADSMASTER_PORT.
		return new ConnectedImpl(adsClient, adsClient.getAdsDeviceConnection(etherCatNetId, ADSMASTER_PORT, new MemoryLayoutTwinCatPC()), etherCatNetId, etherCATBoxStatesAdapter, sdoDiscription);
	}
}
