/*
 * Reports a sensor's gate size and the distance from zero to the first mark, both in millimetres
 * as doubles; the same pair is passed to SetGateDefinitions.
 */
package de.melvelor.register.machine.component.sensor.api;

public interface SensorGateInfo {
    double getGateSizeYMm();

    double getZeroToFirstMarkYMm();
}
