package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.WriteIlluminationTransferObject;

/**
 * Creates everything needed to communicate with the illumination parameters of a camera system.
 */
public interface CamIlluminationParameterWriter
{
    /**
     * Returns illumination parameters that can be written.
     * 
     * @return illumination parameters that can be written
     */
    TransferObjectWriteProxy<WriteIlluminationTransferObject> getIlluminationWriteProxy();

    /**
     * Writes the illumination parameters to the sensor.
     * 
     * @throws SensorException unexpected situation
     */
    void write() throws SensorException;
}
