/*
 * Bundles every per-sensor proxy for one sensor, hands each out through the CommunicationProxy
 * getters and routes connection changes to them. Two separate channels feed the proxies.
 * setEtherCATBox passes the box's SDO read and write services to the SDO-based proxies and passes
 * the whole box to the input stream proxy. newPlcConnection and invalidatePlcConnection give or
 * withdraw the PLC read and write services for the process-data proxies: status, speed, control,
 * parameter, cylinder reference reset, acquisition mode and increment difference. All fields are
 * final and set once in the constructor, so a reference a caller takes early is the same object
 * that later set and unset calls reach.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.connectivity.CommunicationProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.machine.component.sensor.impl.connectivity.InputStreamProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadProxyScopeData;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadSDOProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorSpeedTransferObject;
import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorControlTransferObject;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeScalingSDOTransferObject;

import org.apache.log4j.Logger;

/**
 * Provides access to a sensor's data via its read and write proxies.
 */
class CommunicationProxyImpl implements CommunicationProxy {
    /**
     * Used only for debug tracing of the three connection-change methods.
     */
    private final static Logger LOG = Logger.getLogger(CommunicationProxyImpl.class);

    /**
     * The facade reads this through getEtherCATPortNumber to pick this sensor's EtherCAT box,
     * whether connected or a placeholder.
     */
    private final int etherCATPortNumber;
    /**
     * Built once so toString and every log line cost no concatenation; for sensorIndex 2 and port
     * 1003 it reads "[CommunicationProxyImpl(sensorIndex=2, etherCATPortNumber=1003)]".
     */
    private final String stringRep;

    /**
     * Status and speed are exposed only through their listenables, so callers can observe these
     * proxies but not hold them.
     */
    private final SensorStatusProxy sensorStatusProxy;
    private final SensorSpeedProxy sensorSpeedProxy;
    /**
     * The typed Read and Write SDO proxies get their services only in setEtherCATBox, not from the
     * PLC connection.
     */
    private final ReadSDOProxyImpl<CamIlluminationInfoSDOTransferObject> sensorCamIlluminationReadSDOProxy;
    private final WriteSDOProxyImpl<CamIlluminationSettingsSDOTransferObject> sensorCamIlluminationSettingsWriteSDOProxy;
    private final SensorParameterWriteProxy sensorParameterWriteProxy;
    private final SensorControlWriteProxy sensorControlWriteProxy;
    private final SensorResetCylinderCylinderReferenceWriteProxy sensorResetCylinderCylinderReferenceWriteProxy;
    private final SensorAbsEncInformationReadSDOProxy sensorAbsEncInformationReadSDOProxy;
    private final WriteSDOProxyImpl<MarkfieldSDOTransferObject> sensorMarkFieldWriteSDOProxy;
    private final SensorScopeDataReadSDOProxy sensorScopeDataSDOReadProxy;
    /**
     * Receives the PLC write service in newPlcConnection, unlike the SDO write proxies around it.
     */
    private final SensorEncoderDataAcquisitionModeWriteProxyImpl sensorEncoderDataAcquisitionModeWriteProxy;
    private final SensorAbsEncParameterWriteSDOProxy sensorAbsEncParameterWriteSDOProxy;
    private final ReadSDOProxyImpl<GateInfoSDOTransferObject> sensorGateInfoReadSDOProxy;
    private final ReadSDOProxyImpl<ScopeInfoSDOTransferObject> sensorScopeInfoReadSDOProxy;
    private final SensorInputStreamProxyImpl sensorInputStreamProxy;
    private final SensorEncZeroToZeroReadSDOProxy sensorEncZeroToZeroReadSDOProxy;
    /**
     * Exposed only through its listenable and fed with the PLC read service.
     */
    private final SensorIncEncDifferenceReadProxy sensorIncEncDifferenceReadProxy;
    private final SensorParameterWriteSDOProxyImpl sensorParameterWriteSDOProxy;
    private final WriteSDOProxyImpl<ScopeScalingSDOTransferObject> sensorScopeScalingWriteSDOProxy;

    /**
     * Only stores its arguments and connects nothing. The sensorIndex is kept only inside the
     * string form. Every proxy must be non-null, because the getters and connection methods
     * dereference them without checks.
     */
    CommunicationProxyImpl(int sensorIndex, int etherCATPortNumber,
                           SensorStatusProxy sensorStatusProxy, SensorSpeedProxy sensorSpeedProxy, SensorControlWriteProxy sensorControlWriteProxy,
                           SensorResetCylinderCylinderReferenceWriteProxy sensorResetCylinderCylinderReferenceWriteProxy,
                           SensorScopeDataReadSDOProxy sensorScopeDataSDOReadProxy, ReadSDOProxyImpl<ScopeInfoSDOTransferObject> sensorScopeInfoReadSDOProxy,
                           ReadSDOProxyImpl<GateInfoSDOTransferObject> sensorGateInfoReadSDOProxy,
                           ReadSDOProxyImpl<CamIlluminationInfoSDOTransferObject> sensorCamIlluminationReadSDOProxy,
                           WriteSDOProxyImpl<CamIlluminationSettingsSDOTransferObject> sensorCamIlluminationSettingsWriteSDOProxy,
                           WriteSDOProxyImpl<MarkfieldSDOTransferObject> sensorMarkFieldWriteSDOProxy,
                           SensorAbsEncParameterWriteSDOProxy sensorAbsEncParameterWriteSDOProxy, SensorAbsEncInformationReadSDOProxy sensorAbsEncInformationReadSDOProxy,
                           SensorEncZeroToZeroReadSDOProxy sensorEncZeroToZeroReadSDOProxy,
                           SensorEncoderDataAcquisitionModeWriteProxyImpl sensorEncoderDataAcquisitionModeWriteProxy, SensorIncEncDifferenceReadProxy sensorIncEncDifferenceReadProxy, SensorInputStreamProxyImpl sensorInputStreamProxy, SensorParameterWriteProxy sensorParameterWriteProxy, SensorParameterWriteSDOProxyImpl sensorParameterWriteSDOProxy,
                           WriteSDOProxyImpl<ScopeScalingSDOTransferObject> sensorScopeScalingWriteSDOProxy) {
        // The string is fixed at construction, so it always shows the index and port the proxy was
        // created with.
        this.stringRep = "[CommunicationProxyImpl(sensorIndex=" + sensorIndex + ", etherCATPortNumber=" + etherCATPortNumber + ")]";
        this.etherCATPortNumber = etherCATPortNumber;
        this.sensorStatusProxy = sensorStatusProxy;
        this.sensorSpeedProxy = sensorSpeedProxy;
        this.sensorControlWriteProxy = sensorControlWriteProxy;
        this.sensorResetCylinderCylinderReferenceWriteProxy = sensorResetCylinderCylinderReferenceWriteProxy;
        this.sensorScopeDataSDOReadProxy = sensorScopeDataSDOReadProxy;
        this.sensorScopeInfoReadSDOProxy = sensorScopeInfoReadSDOProxy;
        this.sensorGateInfoReadSDOProxy = sensorGateInfoReadSDOProxy;
        this.sensorCamIlluminationReadSDOProxy = sensorCamIlluminationReadSDOProxy;
        this.sensorCamIlluminationSettingsWriteSDOProxy = sensorCamIlluminationSettingsWriteSDOProxy;
        this.sensorMarkFieldWriteSDOProxy = sensorMarkFieldWriteSDOProxy;
        this.sensorAbsEncParameterWriteSDOProxy = sensorAbsEncParameterWriteSDOProxy;
        this.sensorAbsEncInformationReadSDOProxy = sensorAbsEncInformationReadSDOProxy;
        this.sensorEncZeroToZeroReadSDOProxy = sensorEncZeroToZeroReadSDOProxy;
        this.sensorEncoderDataAcquisitionModeWriteProxy = sensorEncoderDataAcquisitionModeWriteProxy;
        this.sensorIncEncDifferenceReadProxy = sensorIncEncDifferenceReadProxy;
        this.sensorInputStreamProxy = sensorInputStreamProxy;
        this.sensorParameterWriteProxy = sensorParameterWriteProxy;
        this.sensorParameterWriteSDOProxy = sensorParameterWriteSDOProxy;
        this.sensorScopeScalingWriteSDOProxy = sensorScopeScalingWriteSDOProxy;
    }

    @Override
    public TransferObjectWriteProxy<MarkfieldSDOTransferObject> getMarkFieldWriteProxy() {
        return sensorMarkFieldWriteSDOProxy;
    }

    /**
     * Hands out the absolute encoder information proxy under the WriteProxy type; this same object
     * receives the SDO read service in setEtherCATBox.
     */
    @Override
    public WriteProxy getAbsoluteEncoderInformationWriteProxy() {
        return sensorAbsEncInformationReadSDOProxy;
    }

    /**
     * The returned proxy receives the SDO write service in setEtherCATBox.
     */
    @Override
    public WriteProxy getAbsoluteEncoderParameterWriteProxy() {
        return sensorAbsEncParameterWriteSDOProxy;
    }

    @Override
    public ReadSDOProxy<GateInfoSDOTransferObject> getGateInfoReadSDOProxy() {
        return sensorGateInfoReadSDOProxy;
    }

    @Override
    public ReadSDOProxy<ScopeInfoSDOTransferObject> getScopeInfoReadSDOProxy() {
        return sensorScopeInfoReadSDOProxy;
    }

    /**
     * The returned proxy is one of the objects fed with the SDO read service when a box is set.
     */
    @Override
    public ReadProxyScopeData getScopeDataReadProxy() {
        return sensorScopeDataSDOReadProxy;
    }

    /**
     * This parameter proxy is fed from the PLC write service; the SDO-based parameter proxy is
     * returned by getSensorParameterWriteSDOProxy.
     */
    @Override
    public TransferObjectWriteProxy<SensorParameterTransferObject> getParameterWriteProxy() {
        return sensorParameterWriteProxy;
    }

    @Override
    public EncoderDataAcquisitionModeWriteProxy getEncoderDataAcquisitionModeWriteProxy() {
        return sensorEncoderDataAcquisitionModeWriteProxy;
    }

    @Override
    public TransferObjectWriteProxy<SensorControlTransferObject> getSensorControlWriteProxy() {
        return sensorControlWriteProxy;
    }

    @Override
    public SensorResetCylinderCylinderReferenceWriteProxy getResetCylinderCylinderReferenceWriteProxy() {
        return sensorResetCylinderCylinderReferenceWriteProxy;
    }

    /**
     * Delegates on every call, so the result is whatever listenable the status proxy returns at
     * that moment.
     */
    @Override
    public Listenable<SensorStatusTransferObject> getSensorStatusListenable() {
        return sensorStatusProxy.getListenable();
    }

    @Override
    public Listenable<SensorSpeedTransferObject> getSensorSpeedListenable() {
        // Same delegation as for status, using the speed proxy fed from the PLC read service.
        return sensorSpeedProxy.getListenable();
    }

    @Override
    public ReadSDOProxy<CamIlluminationInfoSDOTransferObject> getIlluminationReadSDOProxy() {
        return sensorCamIlluminationReadSDOProxy;
    }

    @Override
    public TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject> getCamIlluminationSettingsWriteProxy() {
        return sensorCamIlluminationSettingsWriteSDOProxy;
    }

    /**
     * The input stream proxy is the only one handed the whole EtherCAT box rather than a single
     * service.
     */
    @Override
    public InputStreamProxy getInputStreamProxy() {
        return sensorInputStreamProxy;
    }

    /**
     * Hands out the encoder zero-to-zero proxy under the WriteProxy type; it is fed with the SDO
     * read service in setEtherCATBox.
     */
    @Override
    public WriteProxy getEncoderZeroToZeroWriteProxy() {
        return sensorEncZeroToZeroReadSDOProxy;
    }

    @Override
    public Listenable<IncEncDifferenceTransferObject> getIncEncDifferenceListenable() {
        // Delegates to the increment difference proxy, which follows PLC connection changes rather
        // than box changes.
        return sensorIncEncDifferenceReadProxy.getListenable();
    }

    @Override
    public String toString() {
        return stringRep;
    }

    /**
     * @return ethercat port number of the sensor's EtherCAT box
     */
    int getEtherCATPortNumber() {
        // Package-private, because only the facade needs the port to resolve the box.
        return etherCATPortNumber;
    }

    @Override
    public SensorParameterSDOWriteProxy getSensorParameterWriteSDOProxy() {
        // This proxy is wired through setWriteServiceSDO instead of the set method the other SDO
        // write proxies use.
        return sensorParameterWriteSDOProxy;
    }

    @Override
    public TransferObjectWriteProxy<ScopeScalingSDOTransferObject> getScopeScalingSettings() {
        // Returns the scope scaling write proxy, which gets the SDO write service in
        // setEtherCATBox.
        return sensorScopeScalingWriteSDOProxy;
    }

    /**
     * Set the etherCATBox to its proxies.
     *
     * @param etherCATBox the box whose SDO services are handed to the proxies
     */
    void setEtherCATBox(EtherCATBox etherCATBox) throws ConnectivityException {
        // The facade calls this for each cached proxy on every EtherCAT or system state change,
        // and once for each new proxy.
        LOG.debug(this + ": EtherCATBox " + etherCATBox + " set");

        // The box goes to the input stream proxy first. If any later getter throws
        // ConnectivityException, the proxies after that point keep their previous services while
        // the earlier ones already use the new box.
        sensorInputStreamProxy.setEtherCATBox(etherCATBox);
        // The box is asked for its read service again for each proxy rather than once.
        sensorScopeInfoReadSDOProxy.set(etherCATBox.getReadServiceSDO());
        sensorGateInfoReadSDOProxy.set(etherCATBox.getReadServiceSDO());
        sensorCamIlluminationReadSDOProxy.set(etherCATBox.getReadServiceSDO());
        sensorScopeDataSDOReadProxy.set(etherCATBox.getReadServiceSDO());
        sensorEncZeroToZeroReadSDOProxy.set(etherCATBox.getReadServiceSDO());
        sensorAbsEncInformationReadSDOProxy.set(etherCATBox.getReadServiceSDO());
        // The write-side SDO proxies follow, each taking the box's write service.
        sensorMarkFieldWriteSDOProxy.set(etherCATBox.getWriteServiceSDO());
        sensorAbsEncParameterWriteSDOProxy.set(etherCATBox.getWriteServiceSDO());
        sensorCamIlluminationSettingsWriteSDOProxy.set(etherCATBox.getWriteServiceSDO());
        // The parameter SDO proxy is set through a different method name but gets the same write
        // service.
        sensorParameterWriteSDOProxy.setWriteServiceSDO(etherCATBox.getWriteServiceSDO());
        sensorScopeScalingWriteSDOProxy.set(etherCATBox.getWriteServiceSDO());
    }

    /**
     * @param readService  the readService to be used
     * @param writeService the writeService to be used
     */
    void newPlcConnection(ReadService readService, WriteService writeService) throws SensorException {
        // PLC services are independent of the EtherCAT box, so this can run before or after
        // setEtherCATBox.
        LOG.debug(this + ": newPlcConnection");

        // The four write proxies take the write service and the three read proxies take the read
        // service. A SensorException from any set call stops the sequence, and the remaining
        // proxies keep their old state.
        sensorEncoderDataAcquisitionModeWriteProxy.set(writeService);
        sensorParameterWriteProxy.set(writeService);
        sensorControlWriteProxy.set(writeService);
        sensorResetCylinderCylinderReferenceWriteProxy.set(writeService);
        sensorStatusProxy.set(readService);
        sensorSpeedProxy.set(readService);
        sensorIncEncDifferenceReadProxy.set(readService);
    }

    /**
     * Undoes newPlcConnection for the same seven proxies and declares no checked exception, so the
     * facade can call it from anywhere.
     */
    void invalidatePlcConnection() {
        LOG.debug(this + ": invalidatePlcConnection");

        sensorEncoderDataAcquisitionModeWriteProxy.unset();
        sensorParameterWriteProxy.unset();
        sensorControlWriteProxy.unset();
        sensorResetCylinderCylinderReferenceWriteProxy.unset();
        sensorStatusProxy.unset();
        sensorSpeedProxy.unset();
        sensorIncEncDifferenceReadProxy.unset();
    }
}
