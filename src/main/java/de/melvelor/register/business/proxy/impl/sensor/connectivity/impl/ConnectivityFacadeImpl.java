/*
 * Keeps one communication proxy per sensor PLC index and pushes two independent kinds of
 * connectivity state into all of them. The EtherCAT connection state and the system state together
 * decide which EtherCAT box each proxy gets. The PLC read and write services decide whether the
 * PLC-side proxies are connected or unset. The latest value of each state is remembered, so a
 * proxy created later starts from the current situation. The mutating methods are synchronized on
 * this facade, so map iteration, proxy creation and state updates never interleave.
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
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ConnectivityFacade;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorConstants;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class ConnectivityFacadeImpl implements ConnectivityFacade {
	private static final Logger log = Logger.getLogger(ConnectivityFacadeImpl.class);

	/**
	 * Keyed by sensor PLC index. Entries are added only in getCommunicationProxy and never
	 * removed, so each index keeps one proxy for the facade's life.
	 */
	private final Map<Integer, CommunicationProxyImpl> communicationProxyMap =
			new HashMap<>();
	private final SensorConstantsImpl sensorConstants;
	/**
	 * Both states stay null until the first listener callback, and null fails the instanceof
	 * checks below, so proxies get an unconnected box until both states have arrived.
	 */
	private ConnectionState etherCATConnectionState;
	private SystemState systemState;
	/**
	 * Null whenever there is no PLC connection; getCommunicationProxy uses the pair to decide how
	 * a new proxy starts.
	 */
	private ReadService readService;
	private WriteService writeService;

	ConnectivityFacadeImpl(SensorConstantsImpl sensorConstants) {
		this.sensorConstants = sensorConstants;
	}
	
	/**
	 * Every existing proxy is re-evaluated because the box choice depends on this state together
	 * with the system state.
	 */
	synchronized void setEtherCATConnectionState(ConnectionState etherCATConnectionState) {
		this.etherCATConnectionState = etherCATConnectionState;
		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			setEtherCATBoxToCommunicationProxy(cp);
		}
	}
	
	synchronized void setSystemState(SystemState systemState) {
		this.systemState = systemState;
		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			setEtherCATBoxToCommunicationProxy(cp);
		}
	}
	
	/**
	 * Not synchronized itself, but every caller here is a synchronized method, so the two state
	 * fields cannot change in the middle of a decision.
	 */
	private void setEtherCATBoxToCommunicationProxy(CommunicationProxyImpl cp) {
		try {
			EtherCATBox etherCATBox;
			// A real box is only used while EtherCAT is connected, the system is running and sensors are not faked
			if (etherCATConnectionState instanceof Connected && systemState instanceof Running
					&& !SensorFake.FAKE) {
				etherCATBox = ((Connected) etherCATConnectionState).getEtherCATBox(cp.getEtherCATPortNumber());
			} else {
				// New unconnected services are built for each proxy on each call and are tied to
				// that proxy's port number.
				UnconnectedWriteServiceSDO writeServiceSDO = new UnconnectedWriteServiceSDO();
				UnconnectedReadServiceSDO readServiceSDO = new UnconnectedReadServiceSDO();
				etherCATBox = new UnconnectedEtherCATBox(cp.getEtherCATPortNumber(), readServiceSDO,
					writeServiceSDO);
			}
			cp.setEtherCATBox(etherCATBox);
		} catch (ConnectivityException e) {
			log.error("Caught exception", e);
		}
	}
	
	/**
	 * Stores the services, reads the sensor constants, then wires every proxy. If readConstants
	 * throws, the exception propagates before any existing proxy is wired, while the stored
	 * services remain for proxies created afterwards.
	 */
	synchronized void newPlcConnection(ReadService aReadService, WriteService aWriteService)
			throws SensorException {
		this.readService = aReadService;
		writeService = aWriteService;
		
		sensorConstants.readConstants(aReadService);
		
		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			cp.newPlcConnection(aReadService, aWriteService);
		}
	}

	/**
	 * Clears the stored services so that proxies created afterwards start invalidated, then drops
	 * the constants and unsets every existing proxy.
	 */
	synchronized void invalidatePlcConnection() {
		readService = null;
		writeService = null;
		sensorConstants.invalidateConstants();
		
		for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
			cp.invalidatePlcConnection();
		}
	}

	/**
	 * Creates the proxy for an index on first request only. sensorConfiguration and
	 * applicationStateParameter are read only then, so a later call with other arguments returns
	 * the existing proxy unchanged. The new proxy is wired to the current box and PLC state before
	 * it is put in the map.
	 */
	@Override
	public synchronized CommunicationProxy getCommunicationProxy(int sensorPlcIndex,
			SensorConfiguration sensorConfiguration,
			ApplicationStateParameter applicationStateParameter) {
		if (!communicationProxyMap.containsKey(sensorPlcIndex)) {
			CommunicationProxyImpl communicationProxy = new CommunicationProxyImpl(
					sensorPlcIndex,
					sensorConfiguration.getBoxId().getPortNumber(),
					new SensorStatusProxy(sensorPlcIndex),
					new SensorSpeedProxy(sensorPlcIndex),
					new SensorControlWriteProxy(sensorPlcIndex),
					new SensorResetCylinderCylinderReferenceWriteProxy(sensorPlcIndex),
					new SensorScopeDataReadSDOProxy(),
					new ReadSDOProxyImpl<>(ScopeInfoSDOTransferObject.class),
					new ReadSDOProxyImpl<>(GateInfoSDOTransferObject.class),
					new ReadSDOProxyImpl<>(CamIlluminationInfoSDOTransferObject.class),
					new WriteSDOProxyImpl<>(CamIlluminationSettingsSDOTransferObject.class),
					new WriteSDOProxyImpl<>(MarkfieldSDOTransferObject.class),
					new SensorAbsEncParameterWriteSDOProxy(applicationStateParameter, sensorPlcIndex),
					new SensorAbsEncInformationReadSDOProxy(applicationStateParameter, sensorPlcIndex),
					new SensorEncZeroToZeroReadSDOProxy(applicationStateParameter, sensorPlcIndex),
					new SensorEncoderDataAcquisitionModeWriteProxyImpl(sensorPlcIndex),
					new SensorIncEncDifferenceReadProxy(sensorPlcIndex),
					new SensorInputStreamProxyImpl(),
					new SensorParameterWriteProxy(sensorPlcIndex),
					new SensorParameterWriteSDOProxyImpl());
			setEtherCATBoxToCommunicationProxy(communicationProxy);
			// Both services must be present to connect. If either is null, the proxy is explicitly
			// unset, matching what invalidatePlcConnection does to the others.
			if (readService != null && writeService != null) {
				try {
					communicationProxy.newPlcConnection(readService, writeService);
				} catch (SensorException e) {
					// Only logged, so the proxy is still stored and returned even when wiring it
					// to the PLC failed.
					log.error("Caught exception", e);
				}
			} else {
				communicationProxy.invalidatePlcConnection();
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
