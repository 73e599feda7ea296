package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

import java.io.InputStream;

/**
 * Creates the inputStream needed to communicate with the register.
 */
public interface InputStreamProxy
{

    /**
     * Returns the inputStream.
     * 
     * @param inputFileName file name
     * @param maxBuffer maximum size of the buffer
     * @return the inputStream
     * @throws SensorException unexpected situation
     */
    InputStream getInputStream(String inputFileName, int maxBuffer) throws SensorException;

}
