package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

/**
 * Blocks the calling thread until the reported controller mode equals the requested one.
 */
public class BlockingAccessToCurrentMode {
    private final SensorStatus sensorStatus;

    /**
     * Created by ControlRepository.
     */
    BlockingAccessToCurrentMode(SensorStatus sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    /**
     * Waits, until the controllers mode is changed to operational mode.
     */
    public void waitUntilModeChangedToOperational() {
        // Returns at once if the last reported mode already matches.
        sensorStatus.waitUntilModeChangedToExpectedMode(Mode.OPERATIONAL);
    }

    /**
     * Waits, until the controllers mode is changed to calibration mode.
     */
    public void waitUntilModeChangedToCalibration() {
        sensorStatus.waitUntilModeChangedToExpectedMode(Mode.CALIBRATION);
    }

    /**
     * Waits, until the controllers mode is changed to idle mode.
     */
    public void waitUntilModeChangedToIdle() {
        sensorStatus.waitUntilModeChangedToExpectedMode(Mode.IDLE);
    }
}
