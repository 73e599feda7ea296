package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Calibration commands sent as bit pulses in the shared command word.
 */
public class CommandCalibration {
    private final SensorControl sensorControl;

    CommandCalibration(SensorControl sensorControl) {
        this.sensorControl = sensorControl;
    }

    /**
     * Starts the sensor calibration according to the given chosen parameters: fibreOpticOne, fibreOpticTwo and paperCalibration.
     *
     * @param fibreOpticOne   the fibre optic one parameter
     * @param fibreOpticTwo   the fibre optic two parameter
     * @param paperCalibration the paper calibration parameter
     * @throws IllegalArgumentException if neither fibreOpticOne nor fibreOpticTwo has been set to true.
     * @throws SensorException          in case of any other error.
     */
    public void startCalibrate(boolean fibreOpticOne, boolean fibreOpticTwo, boolean paperCalibration) throws IllegalArgumentException, SensorException {
        // Locks the shared SensorControl, so this three-write pulse is not interleaved with
        // commands from other helpers.
        synchronized (sensorControl) {
            // Checked inside the lock, before anything is written.
            if (fibreOpticOne == false && fibreOpticTwo == false) {
                throw new IllegalArgumentException("Either fibreOpticOne or fibreOpticTwo or both parameter must be set to true.");
            }

            // The masks are distinct single bits, so adding them is the same as OR. Example: fibre
            // optic one plus paper gives 0x1 + 0x10 = 0x11.
            int commandBits = 0;
            if (fibreOpticOne)
                commandBits += SensorControl.CMD_START_CALIBATE_ONE;
            if (fibreOpticTwo)
                commandBits += SensorControl.CMD_START_CALIBATE_TWO;
            if (paperCalibration)
                commandBits += SensorControl.CMD_PAPER_CALIBRATION;

            // Pulse of clear, set, clear: the first clear makes sure the bits rise from 0 even if
            // they were left set, and the last clear leaves them at 0. Each step is a separate
            // write.
            sensorControl.clearCommandBits(commandBits);
            sensorControl.setCommandBits(commandBits);
            sensorControl.clearCommandBits(commandBits);
        }

    }

    /**
     * Cancels the sensor calibration.
     *
     * @throws SensorException in case of any error.
     */
    public void cancelCalibrate() throws SensorException {
        synchronized (sensorControl) {
            sensorControl.clearCommandBits(SensorControl.CMD_CANCEL_CALIBRATE);
            sensorControl.setCommandBits(SensorControl.CMD_CANCEL_CALIBRATE);
            sensorControl.clearCommandBits(SensorControl.CMD_CANCEL_CALIBRATE);
        }
    }
}
