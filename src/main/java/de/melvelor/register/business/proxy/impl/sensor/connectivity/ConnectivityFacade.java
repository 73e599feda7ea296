package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

/**
 * provides connectivity objects to sensor.
 */
public interface ConnectivityFacade {

  /**
   * Provides access to sensor specific constants.
   */
  SensorConstants getSensorConstants();

  /**
   * creates and returns communication proxy.
   */
  CommunicationProxy getCommunicationProxy(
      int sensorIndex,
      SensorConfiguration sensorConfig, 
      ApplicationStateParameter applicationStateParameter);
}
