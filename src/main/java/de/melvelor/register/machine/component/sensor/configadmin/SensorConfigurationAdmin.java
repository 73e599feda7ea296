package de.melvelor.register.machine.component.sensor.configadmin;

import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;

import java.util.Collection;

/**
 * Access to the configurations of all sensors, registered by SensorConfigurationPlugIn.
 */
public interface SensorConfigurationAdmin {

    /**
     * Returns only sensors whose box has a non-zero port; unported sensors are never included.
     */
    Collection<SensorConfiguration> getSensorConfigurationCollection();
}
