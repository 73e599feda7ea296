/*
 * Whether measuring on a sensor is active or inactive.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public enum MeasureState {
    ACTIVE, INACTIVE,
}
