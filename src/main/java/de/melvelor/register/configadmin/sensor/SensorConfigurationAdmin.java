package de.melvelor.register.configadmin.sensor;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;

import java.util.Collection;

/**
 * <p>Interface zum Zugriff auf alle Sensor Instanzen.</p>
 */
public interface SensorConfigurationAdmin {

    /**
     * Returns only sensors whose box has a non-zero port; unported sensors are never included.
     */
    Collection<SensorConfiguration> getSensorConfigurationCollection();
}
