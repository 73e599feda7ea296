package de.melvelor.connectivity.twincat.ads;

import de.beckhoff.jni.tcads.AdsCallDllFunction;
import de.beckhoff.jni.tcads.AdsVersion;
import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Responsible for initializing the Ads communication and creating and
 * configuring AdsConnection objects.
 */
public class AdsClient
{
	private static final Logger log = Logger.getLogger(AdsClient.class);

	/**
	 * Refilled by each createNewAdsConnection call, so it holds the local AMS address read for the
	 * most recently opened port. It is used when no netId is given.
	 */
	private final AmsAddr localAmsAddr = new AmsAddr();
	private final CallbackDispatcher callbackDispatcher = new CallbackDispatcher();

	private long defaultPort;
	/**
	 * Every port opened through this client, so that terminate can close them all.
	 */
	private List<Long> ports;
	private boolean isInitialized = false;

	/**
	 * Constructor.
	 */
	public AdsClient()
	{
		ports = new ArrayList<>();
	}

	/**
	 * Returns the Ads synchronous communication timeout, which is 30000ms.
	 * 
	 * @return timeout in milliseconds
	 */
	public int getAdsSyncTimeoutMS()
	{
		// Applied to every port opened by createNewAdsConnection.
		return 30000;
	}

	/**
	 * Closes all opened ports to release all connections and resources.
	 * 
	 * @throws SystemException
	 *             if the client is not initialized or a port could not be closed
	 */
	public void terminate() throws SystemException
	{
		log.debug("Entered terminate()");
		try
		{
			// check correct state
			if (!isInitialized)
			{
				String errMsg = "AdsClient not yet initialized";
				log.error(errMsg);
				throw new SystemException(errMsg);
			}

			// Remove the Ads state listener
			AdsCallDllFunction.getAdsCallbackObject().removeListenerCallbackAdsState(
					callbackDispatcher);

			// The first close that fails throws at once. Ports after it stay open, and defaultPort
			// keeps its value.
			for (long port : ports)
			{
				// Close the ADS connection
				long nErr = AdsCallDllFunction.adsPortCloseEx(port);
				if (nErr != 0)
				{
					String errMsg = "Calling adsPortClose() failed with " + nErr;
					log.error(errMsg);
					throw new SystemException(errMsg);
				}
				log.info("Ads port closed");
				isInitialized = false;
			}
			ports.clear();
			// Connections handed out by getAdsDeviceConnection after this point carry port 0.
			defaultPort = 0;
		}
		finally
		{
			log.debug("Exited terminate()");
		}
	}

	/**
	 * Opens a new Ads port and sets its synchronous timeout.
	 * 
	 * @return the opened port
	 * @throws SystemException
	 *             if the local address could not be read
	 */
	private long createNewAdsConnection() throws SystemException
	{
		// Open communication port
		long myport = AdsCallDllFunction.adsPortOpenEx();
		log.info("Port: " + myport);
		// get Ams-Address of the port
		long nErr = AdsCallDllFunction.getLocalAddressEx(myport, localAmsAddr);
		// The port is closed before throwing, so a failed address lookup does not leave it open.
		if (nErr != 0)
		{
			log.error("Calling getLocalAddress() failed with " + nErr);

			// Close the Ads port
			AdsCallDllFunction.adsPortCloseEx(myport);

			throw new SystemException("getLocalAddress() failed with " + nErr);
		}

		// timeout for the synchronous requests on this port
		AdsCallDllFunction.adsSyncSetTimeoutEx(myport, getAdsSyncTimeoutMS());

		return myport;
	}

	/**
	 * Configure the AdsClient.
	 */
	public void init() throws SystemException
	{
		log.debug("Entered init()");
		try
		{
			// check correct state
			if (isInitialized)
			{
				String errMsg = "AdsClient already initialized";
				log.error(errMsg);
				throw new SystemException(errMsg);
			}

			// show the version number
			AdsVersion lAdsVersion = AdsCallDllFunction.adsGetDllVersion();
			log.info("AdsVersion: " + new Integer(lAdsVersion.getVersion()) + "."
					+ new Integer(lAdsVersion.getRevision()) + "." + lAdsVersion.getBuild());

			// Opened before the listener is registered. If this throws, isInitialized stays false
			// and init can be called again.
			defaultPort = createNewAdsConnection();
			ports.add(defaultPort);

			// Register the Ads state listener
			AdsCallDllFunction.getAdsCallbackObject().addListenerCallbackAdsState(callbackDispatcher);

			// Set last, so any earlier exception leaves the client uninitialized.
			isInitialized = true;
		}
		finally
		{
			log.debug("Exited init()");
		}
	}

	/**
	 * @return the AdsCallbackDispatcher
	 */
	public CallbackDispatcher getCallbackDispatcher()
	{
		return callbackDispatcher;
	}

	/**
	 * This methods returns an AdsConnection to the Ads device, specified by
	 * netId and amsPort. The MemoryLayout specifies how data is stored in the
	 * memory of that Ads device. The AdsConnection is able to perform read,
	 * write, readWrite and callback registration commands on the default port.
	 * 
	 * @param netId
	 *            null: use localhost
	 * @param amsPort
	 * @param memoryLayout
	 * @return the AdsConnection linking localhost with the Ads device
	 *         specified by netId and amsPort
	 */
	public AdsConnection getAdsDeviceConnection(String netId, int amsPort,
			MemoryLayout memoryLayout)
	{
		// Shares defaultPort rather than opening a port, so init must come first. Before init and
		// after terminate, that port is 0. All connections returned here send their requests
		// through that one port.
		log.debug("Creating ADS connection: " + netId + " " + amsPort);

		AmsAddr amsAddr = new AmsAddr();
		if (netId != null)
		{
			amsAddr.setNetIdString(netId);
		}
		else
		{
			// Uses the address read for the port opened last.
			amsAddr.setNetIdString(localAmsAddr.getNetIdString());
			log.debug("netId not specified: use local AMS address " + localAmsAddr.getNetIdString());
		}
		amsAddr.mPort = amsPort;

		return new AdsConnection(defaultPort, amsAddr, memoryLayout);
	}

	/**
	 * This methods returns an AdsConnection to the Ads device, specified by
	 * netId and amsPort. The MemoryLayout specifies how data is stored in the
	 * memory of that Ads device. The AdsConnection uses its own communication
	 * port.
	 * 
	 * @param netId
	 *            null: use localhost
	 * @param amsPort
	 * @param memoryLayout
	 * @return the AdsConnection linking localhost with the Ads device
	 *         specified by netId and amsPort
	 */
	public AdsConnection getNewAdsDeviceConnection(String netId, int amsPort,
			MemoryLayout memoryLayout) throws SystemException
	{
		log.debug("Creating new ADS connection: " + netId + " " + amsPort);

		// The port is recorded so that terminate closes it. Opening it first also refreshes
		// localAmsAddr before the null-netId branch reads it.
		long newPort = createNewAdsConnection();
		ports.add(newPort);

		AmsAddr amsAddr = new AmsAddr();
		if (netId != null)
		{
			amsAddr.setNetIdString(netId);
		}
		else
		{
			amsAddr.setNetIdString(localAmsAddr.getNetIdString());
			log.debug("netId not specified: use local AMS address " + localAmsAddr.getNetIdString());
		}
		amsAddr.mPort = amsPort;

		return new AdsConnection(newPort, amsAddr, memoryLayout);
	}

}
