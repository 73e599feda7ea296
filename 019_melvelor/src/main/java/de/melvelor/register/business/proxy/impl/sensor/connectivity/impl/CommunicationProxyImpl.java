/*
 * Holds the ready-made proxies for one sensor and hands them out through the CommunicationProxy
 * getters, mostly by returning the stored object itself. Connection state lives in the held
 * objects, not here: newPlcConnection passes the PLC ReadService or WriteService to thirteen of
 * them, invalidatePlcConnection calls unset on the same thirteen in the same order, and
 * setEtherCATBox reaches only the input stream proxy. The sensor index and EtherCAT port serve
 * only as a label for toString and the debug log, and the port can also be read by package
 * callers.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CamIlluminationParameterWriter;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.InputStreamProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadIlluminationTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorSpeedTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.MarkfieldTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeTransferObject;

import org.apache.log4j.Logger;

/**
 * Creates everything needed to communicate with the sensor.
 */
class CommunicationProxyImpl implements CommunicationProxy
{
    /**
     * Used only for debug traces of connection changes, each prefixed with this instance's
     * toString label.
     */
    private static final Logger log = Logger.getLogger(CommunicationProxyImpl.class);

    /**
     * Kept only so package callers can read it through getEtherCATPortNumber; it is also baked
     * into stringRep.
     */
    private final int etherCATPortNumber;

    /**
     * No getter returns this object; it is only bound in newPlcConnection, where it alone receives
     * both services, and unbound in invalidatePlcConnection.
     */
    private final SensorBoxCommunication sensorBoxCommunication;
    /**
     * The status, speed and inc-enc difference proxies are never handed out themselves; their
     * getters return the result of getListenable() instead.
     */
    private final SensorStatusProxy sensorStatusProxy;
    private final SensorSpeedProxy sensorSpeedProxy;
    private final ReadIlluminationProxy readIlluminationProxy;
    private final CamIlluminationParameterWriterImpl camIlluminationParameterWriter;
    private final ParameterWriteProxy parameterWriteProxy;
    private final SensorControlWriteProxy sensorControlWriteProxy;
    private final ReadAbsEncInformationWriteProxy readAbsEncInformationProxy;
    private final MarkFieldWriteProxy markFieldWriteProxy;
    private final ReadScopeDataReadProxy readScopeProxy;
    private final EncoderDataAcquisitionModeWriteProxyImpl encoderDataAcquisitionModeWriteProxy;
    private final WriteAbsEncParameterWriteProxy writeAbsEncParameterProxy;
    private final ReadGateInfoReadProxy readGateInfoProxy;
    private final ReadScopeInfoReadProxy readScopeInfoProxy;
    private final InputStreamProxyImpl inputStreamProxy;
    private final ReadEncZeroToZeroWriteProxy readEncZeroToZeroWriteProxy;
    private final IncEncDifferenceReadProxy incEncDifferenceReadProxy;
    /**
     * Built once in the constructor; the sensor index is not stored anywhere else in this class.
     */
    private final String stringRep;

    /**
     * Stores the given sub-proxies as they are, without creating or checking any of them, so a
     * null argument only shows up later, when its getter result, set or unset is used.
     */
    CommunicationProxyImpl(int sensorIndex,
                           int etherCATPortNumber,
                           SensorBoxCommunication sensorBoxCommunication,
                           SensorStatusProxy sensorStatusProxy,
                           SensorSpeedProxy sensorSpeedProxy,
                           ReadIlluminationProxy readIlluminationProxy,
                           CamIlluminationParameterWriterImpl camIlluminationParameterWriter,
                           ParameterWriteProxy parameterWriteProxy,
                           SensorControlWriteProxy sensorControlWriteProxy,
                           ReadAbsEncInformationWriteProxy readAbsEncInformationProxy,
                           MarkFieldWriteProxy markFieldWriteProxy,
                           ReadScopeDataReadProxy readLiveImageProxy,
                           EncoderDataAcquisitionModeWriteProxyImpl encoderDataAcquisitionModeWriteProxy,
                           WriteAbsEncParameterWriteProxy writeAbsEncPrameterProxy,
                           ReadGateInfoReadProxy readGateInfoProxy,
                           ReadScopeInfoReadProxy readScopeInfoProxy,
                           InputStreamProxyImpl inputStreamProxy,
                           ReadEncZeroToZeroWriteProxy readEncZeroToZeroWriteProxy,
                           IncEncDifferenceReadProxy incEncDifferenceReadProxy)
    {
        // For sensorIndex 2 and etherCATPortNumber 5 this gives
        // "[CommunicationProxyImpl(sensorIndex=2, etherCATPortNumber=5)]", which every log line in
        // this class starts with.
        stringRep = "[CommunicationProxyImpl(sensorIndex=" + sensorIndex + ", etherCATPortNumber=" + etherCATPortNumber
                + ")]";
        this.etherCATPortNumber = etherCATPortNumber;

        this.sensorBoxCommunication = sensorBoxCommunication;
        this.sensorStatusProxy = sensorStatusProxy;
        this.readIlluminationProxy = readIlluminationProxy;
        this.camIlluminationParameterWriter = camIlluminationParameterWriter;
        this.sensorSpeedProxy = sensorSpeedProxy;
        this.parameterWriteProxy = parameterWriteProxy;
        this.sensorControlWriteProxy = sensorControlWriteProxy;
        this.readAbsEncInformationProxy = readAbsEncInformationProxy;
        this.markFieldWriteProxy = markFieldWriteProxy;
        // The readLiveImageProxy argument is stored as readScopeProxy and served by
        // getScopeReadProxy.
        this.readScopeProxy = readLiveImageProxy;
        this.encoderDataAcquisitionModeWriteProxy = encoderDataAcquisitionModeWriteProxy;
        this.writeAbsEncParameterProxy = writeAbsEncPrameterProxy;
        this.readGateInfoProxy = readGateInfoProxy;
        this.readScopeInfoProxy = readScopeInfoProxy;
        this.inputStreamProxy = inputStreamProxy;
        this.readEncZeroToZeroWriteProxy = readEncZeroToZeroWriteProxy;
        this.incEncDifferenceReadProxy = incEncDifferenceReadProxy;
    }

    /**
     * Like the other plain getters, this returns the same stored instance on every call, so a
     * caller that keeps it sees the services later bound or unbound by newPlcConnection and
     * invalidatePlcConnection.
     */
    @Override
    public WriteProxy getReadAbsoluteEncoderInformationProxy()
    {
        return readAbsEncInformationProxy;
    }

    @Override
    public TransferObjectWriteProxy<MarkfieldTransferObject> getMarkFieldWriteProxy()
    {
        return markFieldWriteProxy;
    }

    @Override
    public WriteProxy getWriteAbsoluteEncoderParameterProxy()
    {
        return writeAbsEncParameterProxy;
    }

    @Override
    public ReadProxy<GateInfoTransferObject> getGateInfoReadProxy()
    {
        return readGateInfoProxy;
    }

    @Override
    public TransferObjectWriteProxy<SensorControlTransferObject> getSensorControlWriteProxy()
    {
        return sensorControlWriteProxy;
    }

    @Override
    public ReadProxy<ScopeInfoTransferObject> getScopeInfoReadProxy()
    {
        return readScopeInfoProxy;
    }

    @Override
    public ReadProxy<ScopeTransferObject> getScopeReadProxy()
    {
        return readScopeProxy;
    }

    @Override
    public TransferObjectWriteProxy<SensorParameterTransferObject> getParameterWriteProxy()
    {
        return parameterWriteProxy;
    }

    @Override
    public EncoderDataAcquisitionModeWriteProxy getEncoderDataAcquisitionModeWriteProxy()
    {
        return encoderDataAcquisitionModeWriteProxy;
    }

    @Override
    public Listenable<SensorStatusTransferObject> getSensorStatusListenable()
    {
        // Delegates on every call rather than caching, so the result is whatever the status
        // proxy's getListenable returns at that moment.
        return sensorStatusProxy.getListenable();
    }

    @Override
    public Listenable<SensorSpeedTransferObject> getSensorSpeedListenable()
    {
        return sensorSpeedProxy.getListenable();
    }

    @Override
    public ReadProxy<ReadIlluminationTransferObject> getIlluminationReadProxy()
    {
        return readIlluminationProxy;
    }

    @Override
    public CamIlluminationParameterWriter getCamIlluminationParameterWriter()
    {
        return camIlluminationParameterWriter;
    }

    @Override
    public InputStreamProxy getInputStreamProxy()
    {
        return inputStreamProxy;
    }

    @Override
    public WriteProxy getReadEncoderZeroToZeroWriteProxy()
    {
        return readEncZeroToZeroWriteProxy;
    }

    @Override
    public Listenable<IncEncDifferenceTransferObject> getIncEncDifferenceListenable()
    {
        return incEncDifferenceReadProxy.getListenable();
    }

    @Override
    public String toString()
    {
        return stringRep;
    }

    /**
     * Package-private, so only code in this package can read the port.
     */
    int getEtherCATPortNumber()
    {
        return etherCATPortNumber;
    }

    /**
     * Only the input stream proxy is given the box, and the PLC connection methods do not touch
     * it, so this call and newPlcConnection are independent of each other.
     */
    void setEtherCATBox(EtherCATBox etherCATBox)
    {
        log.debug(this + ": EtherCATBox " + etherCATBox + " set");

        inputStreamProxy.setEtherCATBox(etherCATBox);
    }

    /**
     * The read service goes to the reading proxies and the write service to the writing ones. The
     * calls run one after another, so if one of them throws, the objects before it are already
     * bound and the ones after it are not.
     */
    void newPlcConnection(ReadService readService, WriteService writeService) throws SensorException
    {
        log.debug(this + ": newPlcConnection");

        // The only object here that receives both the read and the write service.
        sensorBoxCommunication.set(readService, writeService);
        encoderDataAcquisitionModeWriteProxy.set(writeService);
        markFieldWriteProxy.set(writeService);
        camIlluminationParameterWriter.set(writeService);
        parameterWriteProxy.set(writeService);
        readGateInfoProxy.set(readService);
        readIlluminationProxy.set(readService);
        readScopeInfoProxy.set(readService);
        readScopeProxy.set(readService);
        sensorControlWriteProxy.set(writeService);
        sensorStatusProxy.set(readService);
        sensorSpeedProxy.set(readService);
        incEncDifferenceReadProxy.set(readService);
    }

    /**
     * Calls unset on exactly the thirteen objects bound in newPlcConnection, in the same order;
     * the input stream proxy keeps its EtherCATBox.
     */
    void invalidatePlcConnection()
    {
        log.debug(this + ": invalidatePlcConnection");

        sensorBoxCommunication.unset();
        encoderDataAcquisitionModeWriteProxy.unset();
        markFieldWriteProxy.unset();
        camIlluminationParameterWriter.unset();
        parameterWriteProxy.unset();
        readGateInfoProxy.unset();
        readIlluminationProxy.unset();
        readScopeInfoProxy.unset();
        readScopeProxy.unset();
        sensorControlWriteProxy.unset();
        sensorStatusProxy.unset();
        sensorSpeedProxy.unset();
        incEncDifferenceReadProxy.unset();
    }
}
