/*
 * Write-only view through which a sensor's raw mode and command values are set.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

public interface SensorControlTransferObject {
    void setMode(short mode);


    void setCommand(long command);
}
