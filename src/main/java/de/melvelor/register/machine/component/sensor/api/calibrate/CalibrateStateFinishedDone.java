/*
 * Reports each result as a level of the nested CalibrateResult enum rather than as a measured
 * number.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

/**
 * The only end state with results: one for current and one for gain. There is no offset result,
 * although StartCalibrate has an offset round.
 */
public interface CalibrateStateFinishedDone extends CalibrateStateFinished {

    CalibrateResult getCurrentResult();

    CalibrateResult getGainResult();


    /**
     * The three levels are plain constants and carry no data or ordering beyond their declaration.
     */
    enum CalibrateResult {
        OK,
        WARNING,
        MAX
    }
}
