/*
 * Represents a CANopen master identified by an AMS net id string, and turns the ADS system state
 * it receives into a CANopen connection state. The constructor splits the string into six net id
 * parts, and start stores the SDO description. Each SystemState passed to changed publishes a new
 * connected or not-connected value on the property manager, which listeners reach through the
 * listenable getter.
 */
package de.melvelor.connectivity.twincat.canopen;

import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.api.canopen.CANopenConnectionState;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.canopen.CANopenNotConnected;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.impl.system.states.AdsClientHolder;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.canopen.sdo.SDODescription;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

public class CANopenMasterDeviceImpl implements CANopenMasterDevice, Listenable.Listener<SystemState> {

	private static final Logger log = Logger.getLogger(CANopenMasterDeviceImpl.class);

	private final String canOpenNetId;
	private AmsNetId netId;



	private final DefaultPropertyManager<CANopenConnectionState> canOpenConnectionState;

	private SDODescription sdoDiscription;

	public CANopenMasterDeviceImpl(final String canopenMasterNetId) {
		this.canOpenNetId = canopenMasterNetId;

		// AmsAddr parses the net id string. If it throws anything, the net id falls back to six
		// zero parts so construction still succeeds.
		try {
			AmsAddr amsAddr = new AmsAddr();
			amsAddr.setNetIdString(canopenMasterNetId);
			this.netId = new AmsNetId((short) amsAddr.getNetIdPart0(), (short) amsAddr.getNetIdPart1(), (short) amsAddr.getNetIdPart2(), (short) amsAddr.getNetIdPart3(),
					(short) amsAddr.getNetIdPart4(), (short) amsAddr.getNetIdPart5());
		} catch (Throwable t) {
			t.printStackTrace();
			short nil = 0;
			this.netId = new AmsNetId(nil, nil, nil, nil, nil, nil);
		}
		this.canOpenConnectionState = new DefaultPropertyManager<CANopenConnectionState>(CANopenMasterDeviceImpl.class.getSimpleName());
	}

	/**
	 * The connected state built in changed carries whatever description was stored here last, so
	 * this must run before the state changes or that state gets null.
	 */
	public void start(SDODescription newSDODiscription) {
		sdoDiscription = newSDODiscription;
	}

	public void shutdown() {

	}

	public AmsNetId getNetId() {
		return netId;
	}

	public Listenable<CANopenConnectionState> getCANopenConnectionStateListenable() {
		return canOpenConnectionState.getListenable();
	}

	@Override
	public void changed(SystemState systemState) {
		// Only a state holding an ADS client counts as connected. Any other state, including null,
		// is published as a fresh not-connected value.
		if (systemState instanceof AdsClientHolder) {
			AdsClient adsClient = ((AdsClientHolder) systemState).getAdsClient();
			if (log.isDebugEnabled()) {
				log.debug("Got ADS client: " + adsClient);
			}
			canOpenConnectionState.getChangeable().change(new CANopenConnectedImpl(canOpenNetId, adsClient, sdoDiscription));
		} else {
			log.debug("Got no ADS client.");
			canOpenConnectionState.getChangeable().change(new CANopenNotConnected() {
			});
		}
	}
}
