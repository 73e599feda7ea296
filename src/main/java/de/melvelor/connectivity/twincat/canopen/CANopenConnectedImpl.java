package de.melvelor.connectivity.twincat.canopen;

import de.melvelor.connectivity.api.canopen.CANopenBox;
import de.melvelor.connectivity.api.canopen.CANopenConnected;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.canopen.sdo.ReadServiceSDOImpl;
import de.melvelor.connectivity.twincat.canopen.sdo.SDODescription;
import de.melvelor.connectivity.twincat.canopen.sdo.WriteServiceSDOImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * CANopen connection object to access CAN device data via SDOs
 * 
 */
class CANopenConnectedImpl implements CANopenConnected {
	
	/** Offset for CANopen port numbers */
	private static final int CAN_OPEN_PORT_NUMBER_OFFSET = 4096;

	/** Net ID of CANopen master device */
	private final String canOpenNetId;
	
	/** ADS client instance for network connection */
	private final AdsClient adsClient;
	
	/** SDO description container */
	private final SDODescription sdoDiscription;
	
	/** Map on created CANopen boxes - used as cache  */
	private final Map<Integer, CANopenBox> canOpenBoxMap;
	
	/**
	 * One instance is created per ADS client state. Its box cache and SDO thread belong to this
	 * object alone.
	 */
	CANopenConnectedImpl (String canOpenNetId, AdsClient adsClient, SDODescription sdoDiscription) {
		this.canOpenNetId = canOpenNetId;
		this.adsClient = adsClient;
		this.sdoDiscription = sdoDiscription;
		this.canOpenBoxMap = new HashMap<Integer, CANopenBox>();
	}
	
	/** Single threaded execution service to ensure sequential execution of SDO methods */
	ExecutorService singleExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			// This runs only when the first SDO task is submitted, which is after the constructor
			// has set canOpenNetId, so the thread name carries the net ID.
			final Thread thread = new Thread(r, "SDOExecutorService - CANopen " + canOpenNetId);
			thread.setDaemon(true);
			return thread;
		}
	});
	
	/**
	 * Create CANopen box
	 * 
	 * @param canOpenAddress port number of canOpen device
	 * @return CANopen box
	 */
	private CANopenBox createCANopenBox (final int canOpenAddress) {
		// Both services use DIRECT access, so reads and writes go element by element with the SDO
		// index as ADS index group. All boxes of this connection share the single executor, so SDO
		// calls to different boxes still run one after another.
		final AdsConnection adsConnection = adsClient.getAdsDeviceConnection(canOpenNetId, canOpenAddress,
				sdoDiscription.getMemoryLayout());
		
		// SDO services
		final ReadServiceSDOImpl readService = new ReadServiceSDOImpl(CANopenAccess.DIRECT, singleExecutorService,
				adsConnection, sdoDiscription.getSDOMap(), 
				sdoDiscription.getTypeInfo(), sdoDiscription.getMemoryLayout());
		final WriteServiceSDOImpl writeService = new WriteServiceSDOImpl(CANopenAccess.DIRECT, singleExecutorService,
				adsConnection, sdoDiscription.getSDOMap(),
				sdoDiscription.getTypeInfo(), sdoDiscription.getMemoryLayout());
		
		// CANopen box
		final CANopenBox canOpenBox = new CANopenBoxImpl(canOpenAddress, readService, writeService);	
		
		return canOpenBox;
	}
	
	@Override
	public CANopenBox getCANopenBox(int address) {
		// Box addresses map onto ADS ports above the offset, e.g. address 5 becomes port 4101.
		final int canOpenAddress = address + CAN_OPEN_PORT_NUMBER_OFFSET;
		
		// A box is created once per port; later calls return the cached instance.
		if (!canOpenBoxMap.containsKey(canOpenAddress)) {
			canOpenBoxMap.put(canOpenAddress, createCANopenBox(canOpenAddress));
		}
		
		return canOpenBoxMap.get(canOpenAddress);
	}
	
}
