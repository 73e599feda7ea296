/*
 * Sensor operating modes: init, idle, operational or calibration.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public enum Mode {
    INIT, IDLE, OPERATIONAL, CALIBRATION,
}
