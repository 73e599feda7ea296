/*
 * Runs one sensor through a complete calibration cycle on its own thread. It registers a
 * calibration-state listener, switches the sensor to calibration mode and blocks until that mode
 * is reached. It then starts calibration with the three flags and waits on this thread object's
 * monitor until the listener reports INACTIVE, then switches back to idle and blocks until idle is
 * reached. The listener and run() share calibrationInactive under this object's lock. The listener
 * is removed in finally, whether run() ends normally or through a SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandCalibration;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter.CalibrationState;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

class CalibrationThread extends Thread {

    private static final Logger logger = Logger.getLogger(CalibrationThread.class);

    private final int sensorIndex;
    private final CommandCalibration commandCalibration;
    private final GotoMode gotoMode;
    private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
    private final Listenable<CalibrationState> calibrationStateListenable;

    private final boolean fibreOpticOne;
    private final boolean fibreOpticTwo;
    private final boolean paperCalibration;
    /**
     * The listener thread writes this flag and run() reads it, both only while synchronized on
     * this thread object, so the wait loop sees the listener's update.
     */
    private boolean calibrationInactive;

    CalibrationThread(final int sensorIndex,
                      final CommandCalibration commandCalibration,
                      final GotoMode gotoMode,
                      final BlockingAccessToCurrentMode blockingAccessToCurrentMode,
                      final Listenable<CalibrationState> calibrationStateListenable,
                      final boolean fibreOpticOne,
                      final boolean fibreOpticTwo,
                      final boolean paperCalibration) {
        super("CalibrationThread " + sensorIndex);
        this.sensorIndex = sensorIndex;
        this.commandCalibration = commandCalibration;
        this.gotoMode = gotoMode;
        this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
        this.calibrationStateListenable = calibrationStateListenable;
        this.fibreOpticOne = fibreOpticOne;
        this.fibreOpticTwo = fibreOpticTwo;
        this.paperCalibration = paperCalibration;
    }

    @Override
    public void run() {
        logger.debug("executing calibration for sensor " + sensorIndex + ", fibreOpticOne " + fibreOpticOne + ", fibreOpticTwo " + fibreOpticTwo);
        // changed() may be called from another thread. Every state is logged, but only INACTIVE
        // sets the flag and wakes the waiting run().
        final Listener<CalibrationState> calibrationStateListener = new Listener<CalibrationState>() {
            @Override
            public void changed(final CalibrationState t) {
                logger.debug("new calibration state:" + t);
                if (t.equals(CalibrationState.INACTIVE)) {
                    synchronized (CalibrationThread.this) {
                        logger.debug("notifying calibration thread");
                        calibrationInactive = true;
                        CalibrationThread.this.notifyAll();
                    }
                }
            }
        };

        try {
            // Registered before any mode or calibration command, so a state change reported right
            // after startCalibrate cannot be missed.
            calibrationStateListenable.addListener(calibrationStateListener);
            logger.debug("setting gotoMode to calibration");
            gotoMode.gotoCalibration();
            blockingAccessToCurrentMode.waitUntilModeChangedToCalibration();
            // The flag is reset only after calibration mode is reached, so an INACTIVE reported
            // before calibration started is discarded. Only the end of this calibration ends the
            // wait below.
            synchronized (CalibrationThread.this) {
                calibrationInactive = false;
            }
            logger.debug("starting calibration");
            commandCalibration.startCalibrate(fibreOpticOne, fibreOpticTwo, paperCalibration);
            synchronized (CalibrationThread.this) {
                try {
                    logger.debug("going to sleep");
                    // The loop re-checks the flag after every wakeup, so a spurious wakeup cannot
                    // end the wait early; wait() releases the lock so the listener can set the
                    // flag.
                    while (!calibrationInactive) {
                        CalibrationThread.this.wait();
                    }
                    logger.debug("awaked");
                } catch (InterruptedException e1) {
                    // An interrupt is only logged; run() then goes on to switch the sensor back to
                    // idle, as if calibration had ended.
                    logger.error(e1);
                }
            }
            logger.debug("setting mode to idle");
            gotoMode.gotoIdle();
            blockingAccessToCurrentMode.waitUntilModeChangedToIdle();
        } catch (SensorException e) {
            logger.error("Caught exception", e);
        } finally {
            // Runs on every exit path, including a SensorException from a mode change or from
            // startCalibrate.
            calibrationStateListenable.removeListener(calibrationStateListener);
        }
    }
}
