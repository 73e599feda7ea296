package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

/**
 * Class representing sensor status.
 * 
 */
public interface SensorStatusTransferObject {

    /**
     * Returns the sensor mode.
     * 
     * @return the mode
     */
    short getMode();

    /**
     * Returns the sensor status.
     * 
     * @return the status
     */
    long getStatus();

}
