/*
 * Creates and caches one CommunicationProxyImpl per sensor PLC index and keeps every cached proxy
 * in step with three pieces of shared state: the EtherCAT connection state, the system state and
 * the current PLC read and write services. Each state change is pushed to all cached proxies.
 * getCommunicationProxy brings a new proxy up to the current state before caching it, so proxies
 * created late match those created early. Every method that changes the map or this state is
 * synchronized on the facade, so updates and proxy creation never interleave.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.impl.connectivity.CommunicationProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ConnectivityFacade;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorConstants;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeScalingSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class ConnectivityFacadeImpl implements ConnectivityFacade {
    private final static Logger LOG = Logger.getLogger(ConnectivityFacadeImpl.class);

    /**
     * Keyed by sensor PLC index. Entries are never removed, so each proxy lives as long as the
     * facade.
     */
    private final Map<Integer, CommunicationProxyImpl> communicationProxyMap = new HashMap<>();

    private final SensorConstantsImpl sensorConstants;
    private final ApplicationSettingsDelegate applicationSettingsDelegate;

    /**
     * Both states stay null until the first state change arrives. A null state fails the
     * instanceof checks, so proxies start on an unconnected box.
     */
    private ConnectionState etherCATConnectionState;
    private SystemState systemState;
    /**
     * Both stay null until the first newPlcConnection; getCommunicationProxy applies them to a new
     * proxy only when both are non-null.
     */
    private ReadService readService;
    private WriteService writeService;


    ConnectivityFacadeImpl(SensorConstantsImpl sensorConstants, ApplicationSettingsDelegate applicationSettingsDelegate) {
        this.sensorConstants = sensorConstants;
        this.applicationSettingsDelegate = applicationSettingsDelegate;
    }

    /**
     * Every cached proxy gets its box re-resolved, because the connected or unconnected decision
     * depends on this state.
     */
    synchronized void setEtherCATConnectionState(ConnectionState etherCATConnectionState) {
        this.etherCATConnectionState = etherCATConnectionState;

        for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
            setEtherCATBoxToCommunicationProxy(cp);
        }
    }

    /**
     * A system state change can switch a proxy between the real and the placeholder box just as a
     * connection change does.
     */
    synchronized void setSystemState(SystemState systemState) {
        this.systemState = systemState;

        for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
            setEtherCATBoxToCommunicationProxy(cp);
        }
    }

    /**
     * A real box is used only when the EtherCAT state is Connected, the system is Running and
     * HardwareFake.FAKE is false; Connected but not Running, for example, still yields the
     * placeholder. Each placeholder gets fresh unconnected SDO services for the proxy's port.
     */
    private void setEtherCATBoxToCommunicationProxy(CommunicationProxyImpl cp) {
        try {
            EtherCATBox etherCATBox;
            if (etherCATConnectionState instanceof Connected && systemState instanceof Running && !HardwareFake.FAKE) {
                etherCATBox = ((Connected) etherCATConnectionState).getEtherCATBox(cp.getEtherCATPortNumber());
            } else {
                UnconnectedWriteServiceSDO writeServiceSDO = new UnconnectedWriteServiceSDO();
                UnconnectedReadServiceSDO readServiceSDO = new UnconnectedReadServiceSDO();
                etherCATBox = new UnconnectedEtherCATBox(cp.getEtherCATPortNumber(), readServiceSDO, writeServiceSDO);
            }
            cp.setEtherCATBox(etherCATBox);
        } catch (ConnectivityException e) {
            LOG.error("Caught exception", e);
        }
    }

    /**
     * The services are stored before anything else so proxies created later can receive them. The
     * constants are read before any proxy is updated. A SensorException from either step stops the
     * loop and propagates, leaving the stored services already replaced.
     */
    synchronized void newPlcConnection(ReadService aReadService, WriteService aWriteService) throws SensorException {
        readService = aReadService;
        writeService = aWriteService;
        sensorConstants.readConstants(aReadService);
        for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
            cp.newPlcConnection(aReadService, aWriteService);
        }
    }

    /**
     * Invalidates the shared constants first, then unsets the PLC services on every cached proxy.
     */
    synchronized void invalidatePlcConnection() {
        sensorConstants.invalidateConstants();
        for (CommunicationProxyImpl cp : communicationProxyMap.values()) {
            cp.invalidatePlcConnection();
        }
    }

    /**
     * Creates the proxy lazily. sensorConfiguration is read only on the first call for an index;
     * later calls return the cached proxy even if the configuration differs.
     */
    @Override
    public synchronized CommunicationProxy getCommunicationProxy(int sensorPlcIndex, SensorConfiguration sensorConfiguration) {
        if (!communicationProxyMap.containsKey(sensorPlcIndex)) {
            // The arguments must match the constructor's parameter order exactly, because several
            // of them share types.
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
                    new SensorAbsEncParameterWriteSDOProxy(applicationSettingsDelegate, sensorPlcIndex),
                    new SensorAbsEncInformationReadSDOProxy(applicationSettingsDelegate, sensorPlcIndex),
                    new SensorEncZeroToZeroReadSDOProxy(applicationSettingsDelegate, sensorPlcIndex),
                    new SensorEncoderDataAcquisitionModeWriteProxyImpl(sensorPlcIndex),
                    new SensorIncEncDifferenceReadProxy(sensorPlcIndex),
                    new SensorInputStreamProxyImpl(),
                    new SensorParameterWriteProxy(sensorPlcIndex),
                    new SensorParameterWriteSDOProxyImpl(),
                    new WriteSDOProxyImpl<>(ScopeScalingSDOTransferObject.class)
            );

            // The box is applied before the proxy is cached, so no caller sees it without one.
            setEtherCATBoxToCommunicationProxy(communicationProxy);

            // With no PLC connection yet, the proxy is explicitly unset so its PLC-fed proxies
            // start in the same state as after invalidatePlcConnection.
            if (readService != null && writeService != null) {
                try {
                    communicationProxy.newPlcConnection(readService, writeService);
                } catch (SensorException e) {
                    // A failure is logged and the proxy is still cached and returned.
                    LOG.error("Caught exception", e);
                }
            } else {
                communicationProxy.invalidatePlcConnection();
            }

            communicationProxyMap.put(sensorPlcIndex, communicationProxy);
        }

        return communicationProxyMap.get(sensorPlcIndex);
    }

    /**
     * Not synchronized, because it only returns a final field.
     */
    @Override
    public SensorConstants getSensorConstants() {
        return sensorConstants;
    }
}
