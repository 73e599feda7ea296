/*
 * Keeps one communication proxy per sensor PLC index and feeds each one the current PLC read and
 * write services and an EtherCAT box. State arrives through setEtherCATConnectionState,
 * setSystemState, newPlcConnection and invalidatePlcConnection, and each of these is replayed on
 * every proxy already in the map. A proxy that getCommunicationProxy creates later is set up from
 * the stored fields, so it gets the same treatment whether it is requested before or after a state
 * change. The methods that touch the map and the stored state are synchronized on this instance.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ConnectivityFacade;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation for ConnectivityFacade
 *
 */
class ConnectivityFacadeImpl implements ConnectivityFacade {
	private static final Logger log = Logger.getLogger(ConnectivityFacadeImpl.class);

	/**
	 * Read once when the class is loaded. When true, every proxy gets an UnconnectedEtherCATBox
	 * even while EtherCAT is connected and the system is running.
	 */
	private static final boolean fake = Boolean.parseBoolean(System.getProperty("melvelor.sensor.fake", "false"));

	private final Map<Integer, CommunicationProxyImpl> communicationProxyMap = new HashMap<Integer, CommunicationProxyImpl>();	//map{sensor plc index, communication proxy}
	private final SensorConstantsImpl sensorConstants;
	
	/**
	 * Both start null, and setEtherCATBoxToCommunicationProxy treats null as not connected and not
	 * running.
	 */
	private ConnectionState etherCATConnectionState;
	private SystemState systemState;
	/**
	 * Null until newPlcConnection and again after invalidatePlcConnection. Proxies created later
	 * are connected with these in getCommunicationProxy.
	 */
	private ReadService readService;	//current to PLC
	private WriteService writeService;	//current to PLC
	
	ConnectivityFacadeImpl(SensorConstantsImpl sensorConstants) {
		this.sensorConstants = sensorConstants;
	}
	
	/**
	 * set EtherCAT connection state
	 * @param etherCATConnectionState
	 */
	synchronized void setEtherCATConnectionState(ConnectionState etherCATConnectionState) {
		this.etherCATConnectionState = etherCATConnectionState;
		
		// A box is chosen from both states together, so a change to either one re-derives the box
		// for every existing proxy.
		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			setEtherCATBoxToCommunicationProxy(cp);
		}
	}
	
	/**
	 * set System state
	 * @param systemState
	 */
	synchronized void setSystemState(SystemState systemState) {
		this.systemState = systemState;
		
		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			setEtherCATBoxToCommunicationProxy(cp);
		}
	}
	
	/**
	 * Set the EtherCAT box to the communication proxy
	 * @param cp
	 */
	private void setEtherCATBoxToCommunicationProxy(CommunicationProxyImpl cp) {
		EtherCATBox etherCATBox;
		
		// A real box is used only when all three conditions hold. For example, Connected with a
		// system state other than Running still yields an UnconnectedEtherCATBox for the proxy's
		// port.
		if (etherCATConnectionState instanceof Connected && systemState instanceof Running && !fake) {
			try {																		//if EtherCAT is connected and the system is running
				etherCATBox = ((Connected) etherCATConnectionState).getEtherCATBox(cp.getEtherCATPortNumber());
			} catch (ConnectivityException e) {
				log.error("Caught exception", e);
				// On failure the proxy keeps whatever box it had before, and a freshly created
				// proxy gets no box from this call.
				return;
			}
		} else {
			etherCATBox = new UnconnectedEtherCATBox(cp.getEtherCATPortNumber());		//if not connected, not running or faked
		}
		
		cp.setEtherCATBox(etherCATBox);
	}
	
	/**
	 * new plc connection
	 * @param aReadService
	 * @param aWriteService
	 */
	synchronized void newPlcConnection(ReadService aReadService, WriteService aWriteService) throws SensorException {
		this.readService = aReadService;
		this.writeService = aWriteService;
		
		// Constants are read before any proxy is switched. If this throws, the two service fields
		// are already replaced, no proxy has been told, and the exception reaches the caller.
		sensorConstants.readConstants(aReadService);	//read common constants defined in PLC
		
		// A SensorException from one proxy ends the loop, so proxies later in iteration order keep
		// their previous connection.
		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			cp.newPlcConnection(aReadService, aWriteService);
		}
	}
	
	/**
	 * invalidate plc connection
	 */
	synchronized void invalidatePlcConnection() {
		// With the fields cleared, proxies created from now on start invalidated in
		// getCommunicationProxy.
		this.readService = null;
		this.writeService = null;
		sensorConstants.invalidateConstants();

		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			cp.invalidatePlcConnection();
		}
	}
	
	@Override
	public synchronized CommunicationProxy getCommunicationProxy(int sensorPlcIndex, SensorConfiguration sensorConfiguration) {
		// Only the first call for an index builds a proxy and reads sensorConfiguration. Later
		// calls return the stored proxy and ignore the configuration passed in.
		if (!communicationProxyMap.containsKey(sensorPlcIndex)) {				//if communicationProxyMap does not contain sensor plc index
			// This one instance is shared by the communication proxy and by every sub-proxy below
			// that takes a SensorBoxCommunication.
			SensorBoxCommunication sensorBoxCommunication = new SensorBoxCommunication(sensorPlcIndex);		//implementation of the communication with the box
			WriteIlluminationProxy writeIlluminationProxy = new WriteIlluminationProxy(sensorPlcIndex, sensorBoxCommunication);	//illumination writer
			CommunicationProxyImpl communicationProxy = new CommunicationProxyImpl(
					sensorPlcIndex,
					sensorConfiguration.getBoxId().getPortNumber(),
					sensorBoxCommunication,
					new SensorStatusProxy(sensorPlcIndex),
					new SensorSpeedProxy(sensorPlcIndex),
					new ReadIlluminationProxy(sensorPlcIndex, sensorBoxCommunication),
					new CamIlluminationParameterWriterImpl(writeIlluminationProxy),
					new ParameterWriteProxy(sensorPlcIndex, sensorBoxCommunication),
					new SensorControlWriteProxy(sensorPlcIndex),
					new ReadAbsEncInformationWriteProxy(sensorBoxCommunication),
					new MarkFieldWriteProxy(sensorPlcIndex, sensorBoxCommunication),
					new ReadScopeDataReadProxy(sensorPlcIndex, sensorBoxCommunication),
					new EncoderDataAcquisitionModeWriteProxyImpl(sensorPlcIndex),
					new WriteAbsEncParameterWriteProxy(sensorBoxCommunication),
					new ReadGateInfoReadProxy(sensorPlcIndex, sensorBoxCommunication),
					new ReadScopeInfoReadProxy(sensorPlcIndex, sensorBoxCommunication),
					new InputStreamProxyImpl(),
					new ReadEncZeroToZeroWriteProxy(sensorBoxCommunication),
					new IncEncDifferenceReadProxy(sensorPlcIndex));
			
			setEtherCATBoxToCommunicationProxy(communicationProxy);
			
			//set connections
			if (readService == null || writeService == null) {
				// A missing read service or write service counts as no connection.
				communicationProxy.invalidatePlcConnection();
			} else {
				try {
					communicationProxy.newPlcConnection(readService, writeService);
				} catch (SensorException e) {
					// A failed connection is only logged, and the proxy is still stored and
					// returned.
					log.error("Caught exception", e);
				}
			}
			
			communicationProxyMap.put(sensorPlcIndex, communicationProxy);
		}
		
		return communicationProxyMap.get(sensorPlcIndex);
	}

	@Override
	public SensorConstants getSensorConstants() {
		return sensorConstants;
	}
}
