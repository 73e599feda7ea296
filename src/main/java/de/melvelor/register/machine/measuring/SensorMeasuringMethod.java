package de.melvelor.register.machine.measuring;

/**
 * describes the method of measuring register marks on the web.
 * 
 */
public enum SensorMeasuringMethod {

  /**
   * These names match MeasuringMethod one to one; the converter rejects UNDEFINED in both
   * directions.
   */
  WEB_WEB_1,

  WEB_WEB_2,

  WEB_CYLINDER,

  /**
   * unknown method.
   */
  UNDEFINED
}
