package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Requests a mode change and returns once it is written. To block until the controller reports the
 * mode, use BlockingAccessToCurrentMode.
 */
public class GotoMode {
    private final SensorControl sensorControl;

    GotoMode(SensorControl sensorControl) {
        this.sensorControl = sensorControl;
    }

    /**
     * Requests the sensors mode IDLE.
     *
     * @throws SensorException in case of any error.
     */
    public void gotoIdle() throws SensorException {
        sensorControl.setGotoMode(SensorControl.GotoMode.IDLE);
    }

    /**
     * Requests the sensors mode OPERATIONAL.
     *
     * @throws SensorException in case of any error.
     */
    public void gotoOperational() throws SensorException {
        sensorControl.setGotoMode(SensorControl.GotoMode.OPERATIONAL);
    }

    /**
     * Requests the sensors mode OPERATIONAL in conjunction with the simulation mode.
     *
     * @throws SensorException in case of any error.
     */
    public void gotoOperationalSimulation() throws SensorException {
        // Written as 0x82, which is the OPERATIONAL value 0x2 with bit 0x80 added.
        sensorControl.setGotoMode(SensorControl.GotoMode.OPERATIONAL_SIMULATION);
    }

    /**
     * Requests the sensors mode CALIBRATION.
     *
     * @throws SensorException in case of any error.
     */
    public void gotoCalibration() throws SensorException {
        sensorControl.setGotoMode(SensorControl.GotoMode.CALIBRATION);
    }
}
