/*
 * Command that starts calibration, with three flags selecting X calibration, drift correction and
 * fine drift compensation.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.processor.api.Command;

public interface StartCalibrate extends Command {
    void calibrate(boolean isCalibratingX, boolean isDriftCorrection, boolean isFineDriftCompensation);
}
