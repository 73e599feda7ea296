package de.melvelor.connectivity.twincat.ads;

import de.beckhoff.jni.tcads.AdsCallDllFunction;
import de.beckhoff.jni.tcads.AdsVersion;
import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import org.apache.log4j.Logger;

/**
 * ADS client.
 */
public class AdsClient {

	private static final Logger log = Logger.getLogger(AdsClient.class);
	
	private final AmsAddr localAmsAddr;
	private final CallbackDispatcher callbackDispatcher;
	private long port;
	private boolean isInitialized=false;

	public AdsClient() {
		this.localAmsAddr = new AmsAddr();
		this.callbackDispatcher = new CallbackDispatcher();
	}

	/**
	 * Closes the connection of this client to the ADS router.
	 * Must be invoked before terminating the application.
	 * 
	 * @throws SystemException 
	 */
	public void term() throws SystemException {
		log.debug("Entered term()");
		try {
			if(!isInitialized) {
				String errMsg = "AdsClient not yet initialized";
				log.error(errMsg);
				throw new SystemException(errMsg);
			}
			// The port is cleared before the error check, so a later term() skips the close even
			// if this one failed. With port 0 nothing is closed and isInitialized stays unchanged.
			if(this.port!=0) {
				AdsCallDllFunction.getAdsCallbackObject().removeListenerCallbackAdsState(this.callbackDispatcher);
				long nErr = AdsCallDllFunction.adsPortClose();
				this.port=0;
				if (nErr != 0) {
					String errMsg = "Calling adsPortClose() failed with " + nErr;
					log.error(errMsg);
					throw new SystemException(errMsg);
				}
				log.info("Ads port closed");
				this.isInitialized=false;
			}		
		}
		finally {
			log.debug("Exited term()");
		}
	}

	/**
	 * Opens a connection to the ADS router.
	 * Must be invoked before an application can send commands to an ADS device.
	 * 
	 * @throws SystemException 
	 */
	public void init() throws SystemException {
		log.debug("Entered init()");
		try {
			if(this.isInitialized) {
				String errMsg = "AdsClient already initialized";
				log.error(errMsg);
				throw new SystemException(errMsg);
			}
			// print version
			AdsVersion lAdsVersion = AdsCallDllFunction.adsGetDllVersion();
			log.info("AdsVersion: " + Integer.valueOf(lAdsVersion.getVersion()) + "."
					+ Integer.valueOf(lAdsVersion.getRevision()) + "." + lAdsVersion.getBuild());
			// open AdsPort
			this.port = AdsCallDllFunction.adsPortOpen();

			log.info("Port: " + this.port);
			// get local address
			long nErr = AdsCallDllFunction.getLocalAddress(this.localAmsAddr);
			if(nErr != 0) {
				log.error("Calling getLocalAddress() failed with " + nErr);
				// close opened AdsPort
				AdsCallDllFunction.adsPortClose();
				throw new SystemException("getLocalAddress() failed with " + nErr);
			}

			// The timeout for the synchronous ADS requests is in milliseconds: 30000 ms is 30 s.
			AdsCallDllFunction.adsSyncSetTimeout(30000);

			// The state listener is registered last, only after the port and local address
			// succeeded. A failed init() therefore leaves no listener for term() to remove.
			AdsCallDllFunction.getAdsCallbackObject().addListenerCallbackAdsState(this.callbackDispatcher);
			this.isInitialized=true;
		}
		finally {
			log.debug("Exited init()");
		}
	}

	/**
	 * Creates a new connection to an ADS device.
	 * This does not physically establish a new connection; this logical connection is only managed locally.
	 * @param netId The ID of the target ADS device. If this parameter is null, the local AMS Net ID is used.
	 * @param amsPort Target AmsNetPort.
	 */
	public AdsConnection createConnection(String netId, int amsPort, MemoryLayout memoryLayout) {
		log.debug("Creating ADS connection: " + netId + " " + amsPort);
		AmsAddr amsAddr = new AmsAddr();

		if(netId!=null)
			amsAddr.setNetIdString(netId);
		else {
			// The local Net ID is only filled in by init(). This method does not check
			// isInitialized.
			amsAddr.setNetIdString(localAmsAddr.getNetIdString());
			log.debug("netId not specified: use local AMS address " + localAmsAddr.getNetIdString());
		}

		amsAddr.mPort = amsPort;

		// All connections share this one dispatcher, which keeps listeners apart by their AmsAddr.
		return new AdsConnection(amsAddr, memoryLayout, callbackDispatcher);
	}

}
