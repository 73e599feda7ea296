package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Commands sent as bits in the shared command word. Most are one-shot pulses. The scope data
 * request is a level instead: it stays set until releaseScopeData.
 */
public class CommandOperational {
    private final SensorControl sensorControl;

    /**
     * Holds either 0 or CMD_BMP_SCALE_FACTOR. It is read only when requestScopeData runs.
     */
    private int scaleFactor = 0;


    CommandOperational(SensorControl sensorControl) {
        this.sensorControl = sensorControl;
    }

    /**
     * Sets the scope data scale factor to one.
     */
    public void setScopeDataScaleFactorOne() {
        // Takes effect at the next requestScopeData; a request already pending keeps the factor it
        // was sent with.
        scaleFactor = SensorControl.CMD_BMP_SCALE_FACTOR;
    }

    /**
     * Unsets the scope data scale factor one.
     */
    public void unsetScopeDataScaleFactorOne() {
        scaleFactor = 0;
    }

    /**
     * Requests a scope data update from the controller.
     *
     * @throws SensorException in case of any error.
     */
    public void requestScopeData() throws SensorException {
        synchronized (sensorControl) {
            // Clears the scale bit as well as the request bit, so a factor set for an earlier
            // request is dropped when scaleFactor is now 0. It also gives the request bit a fresh
            // rising edge.
            sensorControl.clearCommandBits(SensorControl.CMD_SCOPE_DATA_REQUEST | SensorControl.CMD_BMP_SCALE_FACTOR);
            // Sets 0x300000 with the scale factor, or 0x100000 without it. The bits stay set until
            // releaseScopeData.
            sensorControl.setCommandBits(SensorControl.CMD_SCOPE_DATA_REQUEST | scaleFactor);
        }
    }

    /**
     * Releases a scope data update request from the controller.
     *
     * @throws SensorException in case of any error.
     */
    public void releaseScopeData() throws SensorException {
        synchronized (sensorControl) {
            // Clears both bits that requestScopeData may have set.
            sensorControl.clearCommandBits(SensorControl.CMD_SCOPE_DATA_REQUEST | SensorControl.CMD_BMP_SCALE_FACTOR);
        }
    }

    /**
     * Starts the AMR functionality.
     *
     * @throws SensorException in case of any error.
     */
    public void startAmr() throws SensorException {
        synchronized (sensorControl) {
            // Same clear, set, clear pulse as in CommandCalibration; the bit ends cleared.
            sensorControl.clearCommandBits(SensorControl.CMD_AMR_START);
            sensorControl.setCommandBits(SensorControl.CMD_AMR_START);
            sensorControl.clearCommandBits(SensorControl.CMD_AMR_START);
        }
    }

    /**
     * Cancels the AMR functionality.
     *
     * @throws SensorException in case of any error.
     */
    public void cancelAmr() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_AMR_CANCEL);
            sensorControl.setCommandBits(SensorControl.CMD_AMR_CANCEL);
            sensorControl.clearCommandBits(SensorControl.CMD_AMR_CANCEL);
        }
    }

    /**
     * Sets the current Y position of the sensor to zero.
     *
     * @throws SensorException in case of any error.
     */
    public void setZeroPositionY() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_SET_ZERO_POSITION_Y);
            sensorControl.setCommandBits(SensorControl.CMD_SET_ZERO_POSITION_Y);
            sensorControl.clearCommandBits(SensorControl.CMD_SET_ZERO_POSITION_Y);
        }
    }

    /**
     * Request markfield parameter update on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void updateMarkfieldParameter() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_MARKFIELD_UPDATE);
            sensorControl.setCommandBits(SensorControl.CMD_MARKFIELD_UPDATE);
            sensorControl.clearCommandBits(SensorControl.CMD_MARKFIELD_UPDATE);
        }
    }

    /**
     * Request camera illumination parameter update on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void updateCamIlluminationParameter() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_CAM_ILLU_SETTINGS_UPDATE);
            sensorControl.setCommandBits(SensorControl.CMD_CAM_ILLU_SETTINGS_UPDATE);
            sensorControl.clearCommandBits(SensorControl.CMD_CAM_ILLU_SETTINGS_UPDATE);
        }
    }

    /**
     * Request common parameter update on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void updateParameter() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_PARAMETER_UPDATE);
            sensorControl.setCommandBits(SensorControl.CMD_PARAMETER_UPDATE);
            sensorControl.clearCommandBits(SensorControl.CMD_PARAMETER_UPDATE);
        }
    }

    /**
     * Starts the centering of the gate on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void centerGate() throws SensorException {
        synchronized (sensorControl) {
            // Pulses the start and stop bits together as 0x400 | 0x800 = 0xC00, unlike the
            // single-bit pulses of startGateTracking and stopGateTracking.
            sensorControl.clearCommandBits(SensorControl.CMD_GATE_TRACKING_START | SensorControl.CMD_GATE_TRACKING_STOP);
            sensorControl.setCommandBits(SensorControl.CMD_GATE_TRACKING_START | SensorControl.CMD_GATE_TRACKING_STOP);
            sensorControl.clearCommandBits(SensorControl.CMD_GATE_TRACKING_START | SensorControl.CMD_GATE_TRACKING_STOP);
        }
    }

    /**
     * Starts the gate tracking on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void startGateTracking() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_GATE_TRACKING_START);
            sensorControl.setCommandBits(SensorControl.CMD_GATE_TRACKING_START);
            sensorControl.clearCommandBits(SensorControl.CMD_GATE_TRACKING_START);
        }
    }

    /**
     * Stops the gate tracking on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void stopGateTracking() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_GATE_TRACKING_STOP);
            sensorControl.setCommandBits(SensorControl.CMD_GATE_TRACKING_STOP);
            sensorControl.clearCommandBits(SensorControl.CMD_GATE_TRACKING_STOP);
        }
    }

    /**
     * Sets the current X positon to reference position.
     *
     * @throws SensorException in case of any error.
     */
    public void setRefPositionX() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_SET_REF_POSITION_X);
            sensorControl.setCommandBits(SensorControl.CMD_SET_REF_POSITION_X);
            sensorControl.clearCommandBits(SensorControl.CMD_SET_REF_POSITION_X);
        }
    }

    /**
     * Starts a brightness update on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void startBrightness() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_BRIGHTNESS_START);
            sensorControl.setCommandBits(SensorControl.CMD_BRIGHTNESS_START);
            sensorControl.clearCommandBits(SensorControl.CMD_BRIGHTNESS_START);
        }
    }

    /**
     * Stops a brightness update on controller side.
     *
     * @throws SensorException in case of any error.
     */
    public void stopBrightness() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_BRIGHTNESS_STOP);
            sensorControl.setCommandBits(SensorControl.CMD_BRIGHTNESS_STOP);
            sensorControl.clearCommandBits(SensorControl.CMD_BRIGHTNESS_STOP);
        }
    }
}
