package de.melvelor.connectivity.twincat.ads;

import de.beckhoff.jni.tcads.AdsCallDllFunction;
import de.beckhoff.jni.tcads.AdsVersion;
import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ADS access client to the Twincat system. Encapsulates all the lower address and port
 * management.
 *
 */
public class AdsClient {
	/**
	 * Logger instance
	 */
	private static final Logger log = Logger.getLogger(AdsClient.class);
	
	/**
	 * AMS address on the local hardware.
	 */
	private final AmsAddr localAmsAddr = new AmsAddr();
	
	/**
	 * Dispatcher for routing ADS callbacks.
	 */
	private final CallbackDispatcher callbackDispatcher = new CallbackDispatcher();
	
	/**
	 * Port used by the default ADS device connection.
	 */
	private long defaultPort;
	
	/**
	 * Contains all opened ports.
	 */
	private List<Long> ports;
	
	/**
	 * Memory layout of the System, this description will be used to map write and read calls.
	 */
	private MemoryLayout memoryLayout;
	
	/**
	 * Set to true only as the last step of a successful init(). Guards against a second init() and
	 * against terminate() before init().
	 */
	private boolean isInitialized = false;
	
	/**
	 * Create a new ADS client to the Twincat system. Initialize the client by calling init().
	 */
	public AdsClient() {
		ports = new ArrayList<Long>();
	}

	/**
	 * Timeout of ADS calls in milliseconds.
	 * 
	 * @return timeout in milliseconds
	 */
	public int getAdsSyncTimeoutMS() {
		// Fixed value, applied by createNewAdsConnection() to every port it opens.
		return 30000;
	}
	
	/**
	 * Terminate the client connection. Disconnect from the Twincat runtime.
	 * 
	 * @throws SystemException
	 */
	public void terminate() throws SystemException {
		log.debug("Entered terminate()");
		try {
			if (!isInitialized) {
				String errMsg = "AdsClient not yet initialized";
				log.error(errMsg);
				throw new SystemException(errMsg);
			}
			
			// Undoes the registration made in init(), before any port is closed.
			AdsCallDllFunction.getAdsCallbackObject().removeListenerCallbackAdsState(callbackDispatcher);
			
			// Closes the default port and every port added by getNewAdsDeviceConnection(). A
			// failed close throws at once, and the later ports stay in the list.
			for (long port : ports) {
				// close port.
				long nErr = AdsCallDllFunction.adsPortCloseEx(port);
				if (nErr != 0) {
					String errMsg = "Calling adsPortClose() failed with " + nErr;
					log.error(errMsg);
					throw new SystemException(errMsg);
				}
				log.info("Ads port closed");
				isInitialized = false;
			}
			// Resets the client so that a later init() starts from scratch. Until then
			// getMemoryLayout() returns null.
			ports.clear();
			memoryLayout = null;
			defaultPort = 0;
		} finally {
			log.debug("Exited terminate()");
		}
	}
	
	/**
	 * Opens a port, reads the local address into the shared localAmsAddr and sets the sync
	 * timeout. If reading the address fails, the port is closed before the exception is thrown.
	 */
	private long createNewAdsConnection() throws SystemException {
		// open a ads port and fetch its address.
		long myport = AdsCallDllFunction.adsPortOpenEx();
		log.info("Port: " + myport);
		
		// Each new port overwrites localAmsAddr. Connections created with a null netId take their
		// net id from it.
		long nErr = AdsCallDllFunction.getLocalAddressEx(myport, localAmsAddr);
		if (nErr != 0) {
			log.error("Calling getLocalAddress() failed with " + nErr );
			AdsCallDllFunction.adsPortCloseEx(myport);
			throw new SystemException("getLocalAddress() failed with " + nErr);
		}
		
		// set the timeout to the default value.
		AdsCallDllFunction.adsSyncSetTimeoutEx(myport, getAdsSyncTimeoutMS());
		
		return myport;
	}
	
	/**
	 * Initialize the ADS client. Connect to the Twincat system.
	 * 
	 * @throws SystemException
	 */
	public void init() throws SystemException {
		log.debug("Entered init()");
		try {
			if (isInitialized) {
				String errMsg = "AdsClient already initialized";
				log.error(errMsg);
				throw new SystemException(errMsg);
			}

			AdsVersion adsVersion = AdsCallDllFunction.adsGetDllVersion();
			log.info("AdsVersion: " + (int) adsVersion.getVersion() + "." + (int) adsVersion.getRevision() + "." + adsVersion.getBuild());
			
			// If opening the port below fails, isInitialized stays false, so init() can be called
			// again.
			memoryLayout = new MemoryLayoutTwinCatPC();
			defaultPort = createNewAdsConnection();
			ports.add(defaultPort);

			// Registered only after the default port opened; terminate() removes it.
			AdsCallDllFunction.getAdsCallbackObject().addListenerCallbackAdsState(callbackDispatcher);
			
			isInitialized = true;
		} finally {
			log.debug("Exited init()");
		}
	}

	/**
	 * Provide the memory layout of the used Twincat system.
	 * 
	 * @return memory layout description
	 */
	public MemoryLayout getMemoryLayout() {
		return memoryLayout;
	}
	
	/**
	 * Used to register callbacks for state change notifications.
	 * 
	 * @return Twincat callback dispatcher
	 */
	public CallbackDispatcher getCallbackDispatcher() {
		return callbackDispatcher;
	}
	
	/**
	 * Default connection to a Twincat runtime device on the given device.
	 * 
	 * @param netId The AmsNetId of the Device. If null, the local ADS device is used
	 * @param amsPort AMS port of the device
	 * @return A AdsDeviceConnection for the ADS client. Use this to start the read/write calls
	 * on the TwinCAT runtime.
	 */
	public AdsConnection getAdsDeviceConnection(final String netId, final int amsPort) {
		// Shares the default port, so no port is opened or added to ports. Before init() the port
		// is 0 and the layout is null.
		log.debug("Creating ADS connection: " + netId + " " + amsPort);
		AmsAddr amsAddr = new AmsAddr();
		if (netId != null) {
			amsAddr.setNetIdString(netId);
		} else {
			amsAddr.setNetIdString(localAmsAddr.getNetIdString());
			log.debug("netId not specified: use local AMS address " + localAmsAddr.getNetIdString());
		}
		amsAddr.mPort = amsPort;
		return new AdsConnection(defaultPort, amsAddr, memoryLayout);
	}
	
	/**
	 * Open a new ADS connection to a Twincat runtime device on the given device.
	 * This connection will be also closed when the AdsClient is shut down.
	 * 
	 * @param netId The AmsNetId of the Device. If null, the local ADS device is used
	 * @param amsPort AMS port of the device
	 * @return A AdsDeviceConnection for the ADS client. Use this to start the read/write calls
	 * on the TwinCAT runtime.
	 * @throws SystemException 
	 */
	public AdsConnection getNewAdsDeviceConnection(final String netId, final int amsPort) throws SystemException {
		log.debug("Creating new ADS connection: " + netId + " " + amsPort);
		// Added to ports at once, so terminate() closes it along with the default port.
		long newPort = createNewAdsConnection(); 
		ports.add(newPort);
		AmsAddr amsAddr = new AmsAddr();
		if (netId != null) {
			amsAddr.setNetIdString(netId);
		} else {
			amsAddr.setNetIdString(localAmsAddr.getNetIdString());
			log.debug("netId not specified: use local AMS address " + localAmsAddr.getNetIdString());
		}
		amsAddr.mPort = amsPort;
		return new AdsConnection(newPort, amsAddr, memoryLayout);
	}
}
