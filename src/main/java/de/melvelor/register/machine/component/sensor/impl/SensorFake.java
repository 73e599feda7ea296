package de.melvelor.register.machine.component.sensor.impl;

/**
 * Read once when the class loads, so setting the property later has no effect.
 */
public class SensorFake {
    /**
     * System property {@code melvelor.sensor.fake} is either {@code true} or
     * {@code false} (default). If it is {@code true}, access to the sensors is
     * suppressed.
     */
    public static final boolean FAKE = Boolean.parseBoolean(System.getProperty("melvelor.sensor.fake", "false"));

}
