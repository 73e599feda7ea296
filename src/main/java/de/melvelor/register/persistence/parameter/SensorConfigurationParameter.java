package de.melvelor.register.persistence.parameter;

/**
 * Sensor configuration parameter.
 * This parameters could be changed in order to set different timeout times
 * for the sensor.
 */
public interface SensorConfigurationParameter
{
    
    /**
     * Returns the cycle time for the cylinder pos settings commands to the sensor.
     * @return Time [ms].
     */
    long getSensorCylinderPosSettingsCycleTimeMs();
    
    /**
     * Returns the timeout time for the uneven gear ratio correction.
     * 
     * @return Time [ms].
     */
    int getUnevenGearRatioCorrectionTimeoutMs();
}
