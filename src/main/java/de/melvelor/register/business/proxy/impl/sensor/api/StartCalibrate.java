/*
 * Command that starts calibration; three flags select the current, gain and offset rounds.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.processor.api.Command;

public interface StartCalibrate extends Command {
    void calibrate(boolean doCurrentRound, boolean doGainRound, boolean doOffsetRound);
}
