package de.melvelor.register.business.proxy.impl.sensor;

/**
 * Switch for a fake sensor, enabled by the system property "melvelor.sensor.fake" (default false).
 */
public class SensorFake {

   /**
    * Read once when the class loads, so later changes to the property have no effect. Only "true",
    * in any letter case, enables it.
    */
   public static final boolean FAKE = Boolean.parseBoolean(System.getProperty("melvelor.sensor.fake", "false"));

}
