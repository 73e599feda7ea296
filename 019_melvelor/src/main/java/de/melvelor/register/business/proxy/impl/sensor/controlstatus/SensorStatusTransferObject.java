/*
 * Read-only view of a sensor's reported mode, error and status word.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

public interface SensorStatusTransferObject {
    short getMode();

    short getError();

    long getStatus();
}
