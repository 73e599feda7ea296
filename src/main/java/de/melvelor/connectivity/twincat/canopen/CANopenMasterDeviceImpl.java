/*
 * Turns a CANopen master's net ID string into an AmsNetId and publishes the master's connection
 * state to listeners. The state follows system-state changes. When a state carries an ADS client,
 * a CANopenConnectedImpl is built from the ADS client, the net ID and the SDO description stored
 * by start. Any other state publishes a not-connected marker. start should run before the first
 * client-bearing state arrives, because the description is read at that moment.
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

/**
 * CANopen master device to access CANopen boxes via SDOs
 * 
 */
public class CANopenMasterDeviceImpl implements CANopenMasterDevice, Listenable.Listener<SystemState> {
	private static final Logger log = Logger.getLogger(CANopenMasterDeviceImpl.class);
	
	private final String canOpenNetId;
	
	/** AMS Net ID of CANopen Master Device */
	private final AmsNetId netId;
	
	private final DefaultPropertyManager<CANopenConnectionState> canOpenConnectionState;
	
	private SDODescription sdoDiscription;
	
	public CANopenMasterDeviceImpl(String canopenMasterNetId) {
		this.canOpenNetId = canopenMasterNetId;
		
		// AmsAddr parses the dotted net ID string, and the six parts it yields are narrowed to
		// short for the AmsNetId.
		final AmsAddr amsAddr = new AmsAddr();
		amsAddr.setNetIdString(canopenMasterNetId);
		
		// build Ams Net ID of CANopen master
		this.netId = new AmsNetId((short)amsAddr.getNetIdPart0(), (short)amsAddr.getNetIdPart1(), (short)amsAddr.getNetIdPart2(),
				(short)amsAddr.getNetIdPart3(), (short)amsAddr.getNetIdPart4(), (short)amsAddr.getNetIdPart5());
		
		canOpenConnectionState = new DefaultPropertyManager<CANopenConnectionState>(CANopenMasterDeviceImpl.class.getSimpleName());
	}
	
	/**
	 * Start CANopen master instance
	 * 
	 * @param newSDODiscription CANopen SDO description for given box
	 */
	public void start(SDODescription newSDODiscription) {
		// Only the reference is stored. Connection objects already published keep the description
		// they were built with; only later changed calls pick up this one.
		this.sdoDiscription = newSDODiscription;
	}

	@Override
	public void shutdown() {
		// not used
	}

	@Override
	public AmsNetId getNetId() {
		return netId;
	}
	
	@Override
	public Listenable<CANopenConnectionState> getCANopenConnectionStateListenable() {
		return this.canOpenConnectionState.getListenable();
	}

	@Override
	public void changed(SystemState state) {
		if (state instanceof AdsClientHolder) {
			final AdsClient adsClient = ((AdsClientHolder) state).getAdsClient();
			
			if (log.isDebugEnabled()) {
				log.debug("Got ADS client: " + adsClient);
			}
			
			// A new connection object with an empty CANopen box cache is published on every
			// client-bearing state, even when the same client is delivered again. A null
			// description is passed through unchecked if start has not run.
			this.canOpenConnectionState.getChangeable().change(new CANopenConnectedImpl(canOpenNetId, adsClient, sdoDiscription));
		} else {
			log.debug("Got no ADS client.");
			
			// Any state that is not an AdsClientHolder, including null, switches listeners to not
			// connected.
			this.canOpenConnectionState.getChangeable().change(new CANopenNotConnected() {});
		}
	}
}
