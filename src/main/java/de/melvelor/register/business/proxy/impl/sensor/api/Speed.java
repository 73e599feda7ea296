package de.melvelor.register.business.proxy.impl.sensor.api;

public interface Speed {

    /** Returns the speed in millimeters per second. */
    int getSpeedMmPerSec();

    /**
     * Acceleration in millimetres per second squared. The value is an int, so fractions are lost.
     */
    int getAccelerationMmPerSec2();
}
