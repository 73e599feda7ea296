package de.melvelor.register.business.proxy.impl.sensor.connectivity;

/**
 * TransferObject to read the actual speed from sensor.
 */
public interface SensorSpeedTransferObject {

  /**
   * returns the speed.
   */
  short getSpeed();

  /**
   * returns the acceleration.
   */
  short getAcceleration();
}
