/*
 * Read-only view of a sensor's raw mode number and status bits, as delivered to
 * SensorStatusImpl.changed.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

public interface SensorStatusTransferObject {
    short getMode();

    long getStatus();
}
