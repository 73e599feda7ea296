/*
 * Switches the sensor's encoder data acquisition between idle, operational and simulated by
 * writing the matching mode value, taken from SensorConstants, through the write proxy.
 */
package de.melvelor.register.business.proxy.impl.sensor.encoderdata;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorConstants;

class EncoderDataAcquisitionModeImpl implements EncoderDataAcquisitionMode
{
    private final SensorConstants sensorConstants;
    private final EncoderDataAcquisitionModeWriteProxy writeProxy;
    
    EncoderDataAcquisitionModeImpl(EncoderDataAcquisitionModeWriteProxy writeProxy,
                                   SensorConstants sensorConstants)
    {
        this.writeProxy = writeProxy;
        this.sensorConstants = sensorConstants;
    }
    
    /**
     * Each goto method is a single write. The constant is read from sensorConstants at call time,
     * and any SensorException from the proxy propagates to the caller.
     */
    @Override
    public void gotoIdle() throws SensorException
    {
        writeProxy.writeMode(sensorConstants.getIncEncoderDataAcquisitionModeIdle());
    }
    
    @Override
    public void gotoOperational() throws SensorException
    {
        writeProxy.writeMode(sensorConstants.getIncEncoderDataAcquisitionModeOperational());
    }
    
    @Override
    public void gotoSimulated() throws SensorException
    {
        writeProxy.writeMode(sensorConstants.getIncEncoderDataAcquisitionModeSimulated());
    }
}
