package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.MarkfieldTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeTransferObject;

/**
 * Creates everything needed to communicate with the register.
 */
public interface CommunicationProxy
{
    /**
     * Returns a proxy to the absolute encoder information.
     * 
     * @return a proxy that when executed reads the absolute encoder information
     */
    WriteProxy getReadAbsoluteEncoderInformationProxy();

    /**
     * Returns a proxy to write the absolute encoder parameters.
     * 
     * @return a proxy that when executed writes the absolute encoder parameters
     */
    WriteProxy getWriteAbsoluteEncoderParameterProxy();

    /**
     * Returns a proxy to write the illumination parameters of the camera system.
     * 
     * @return a proxy that when executed writes the illumination parameters of the camera system
     */
    CamIlluminationParameterWriter getCamIlluminationParameterWriter();

    /**
     * Returns a proxy to read the current illumination settings.
     * 
     * @return a proxy that when executed reads the current illumination settings
     */
    ReadProxy<ReadIlluminationTransferObject> getIlluminationReadProxy();

    /**
     * Returns a proxy to read the gate and gate length information of one batch.
     * 
     * @return a proxy that when executed reads the gate and gate length information of one batch
     */
    ReadProxy<GateInfoTransferObject> getGateInfoReadProxy();

    /**
     * Returns a proxy to read all the data from the scope.
     * 
     * @return a proxy that when executed reads all the data from the scope
     */
    ReadProxy<ScopeTransferObject> getScopeReadProxy();

    /**
     * Returns a proxy to read the meta information about a live image encoder
     * scope.
     * 
     * @return a proxy that when executed reads the meta information about a live image encoder scope
     */
    ReadProxy<ScopeInfoTransferObject> getScopeInfoReadProxy();

    /**
     * Returns a proxy to write sensor control data.
     * 
     * @return a proxy that when executed writes sensor control data
     */
    TransferObjectWriteProxy<SensorControlTransferObject> getSensorControlWriteProxy();

    /**
     * Returns a proxy to write the markfield to the sensor.
     * 
     * @return a proxy that when executed writes the markfield to the sensor
     */
    TransferObjectWriteProxy<MarkfieldTransferObject> getMarkFieldWriteProxy();

    /**
     * Returns a proxy to write data acquisition mode for incremental encoders.
     * 
     * @return a proxy that when executed writes data acquisition mode for incremental encoders
     */
    EncoderDataAcquisitionModeWriteProxy getEncoderDataAcquisitionModeWriteProxy();

    /**
     * Returns a listenable of sensor statuses.
     * 
     * @return a listenable of sensor statuses
     */
    Listenable<SensorStatusTransferObject> getSensorStatusListenable();

    /**
     * Returns a proxy that provides input streams.
     * 
     * @return a proxy that provides input streams
     */
    InputStreamProxy getInputStreamProxy();

    /**
     * Returns a proxy to read the encoder zero to zero.
     * 
     * @return a proxy that when executed read the encoder zero to zero
     */
    WriteProxy getReadEncoderZeroToZeroWriteProxy();

    /**
     * Returns a listenable of sensor speeds.
     * 
     * @return a listenable of sensor speeds
     */
    Listenable<SensorSpeedTransferObject> getSensorSpeedListenable();

    /**
     * Returns a listenable of incremental encoder differences.
     * 
     * @return a listenable of incremental encoder differences
     */
    Listenable<IncEncDifferenceTransferObject> getIncEncDifferenceListenable();

    /**
     * Returns a proxy for writing the sensors parameters.
     * 
     * @return a proxy for writing the sensors parameters
     */
    TransferObjectWriteProxy<SensorParameterTransferObject> getParameterWriteProxy();
}
