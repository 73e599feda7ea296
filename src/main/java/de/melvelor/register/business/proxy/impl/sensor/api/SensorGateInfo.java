package de.melvelor.register.business.proxy.impl.sensor.api;

/**
 * Both values are in millimetres, like the two arguments of SetGateDefinitions.
 */
public interface SensorGateInfo {

    /** Returns the size in millimeter. */
    double getGateSizeYMm();

    double getZeroToFirstMarkYMm();
}
