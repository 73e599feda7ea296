package de.melvelor.register.machine.component.sensor.api;

/**
*
* interface for the speed and acceleration of the sensorhead
*/

public interface Speed {
    int getSpeedMmPerSec();

    /**
     * Whole millimetres per second squared. Speed uses whole millimetres per second.
     */
    int getAccelerationMmPerSec2();
}
