/*
 * Command that starts a calibration in the background while the sensor is idle. Its target mode is
 * IDLE, and the published state follows the mode unless the default passed in is NOT_SUPPORTED,
 * which then stays fixed. calibrate hands all collaborators and the three flags to a new
 * CalibrationThread and returns right after starting it.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.StartCalibrate;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandCalibration;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter;

import java.util.Collections;

class StartCalibrateImpl extends AbstractModeCommand implements StartCalibrate {

    /**
     * Holds, for example, "[StartCalibrateImpl(sensorIndex=0)]" for sensor 0.
     */
    private final String stringRep;
    private final int sensorIndex;
    private final CommandCalibration commandCalibration;
    private final GotoMode gotoMode;
    private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
    /**
     * Passed on to each CalibrationThread; this class does not read it.
     */
    private final Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable;
    private final EnabledSupported defaultSupported;

    StartCalibrateImpl(int sensorIndex, CommandCalibration commandCalibration, GotoMode gotoMode,
            BlockingAccessToCurrentMode blockingAccessToCurrentMode,
            Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable,
            EnabledSupported defaultSupported) {
        super(Collections.singletonList(Mode.IDLE));
        this.stringRep = "[StartCalibrateImpl(sensorIndex=" + sensorIndex + ")]";
        this.sensorIndex = sensorIndex;
        this.commandCalibration = commandCalibration;
        this.gotoMode = gotoMode;
        this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
        this.calibrationStateListenable = calibrationStateListenable;
        this.defaultSupported = defaultSupported;
        // The given default is published as is until the first updateMode call.
        changeableEnabledSupported.change(this.defaultSupported);
    }

    @Override
    protected void updateMode(boolean isTargetMode) {
        // NOT_SUPPORTED wins over the mode. Any other default gives ENABLED in IDLE and
        // NOT_ENABLED otherwise, so a default of NOT_ENABLED becomes ENABLED once the mode flag is
        // true.
        changeableEnabledSupported.change(defaultSupported
                .equals(EnabledSupported.NOT_SUPPORTED) ? defaultSupported
                : isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    public void calibrate(boolean fibreOpticOne, boolean fibreOpticTwo, boolean paperCalibration) {
        // Each call builds and starts a separate thread; calibrate neither waits for it nor
        // declares exceptions.
        CalibrationThread calibrationThread = new CalibrationThread(sensorIndex,
                commandCalibration, gotoMode, blockingAccessToCurrentMode,
                calibrationStateListenable, fibreOpticOne, fibreOpticTwo, paperCalibration);
        calibrationThread.start();
    }

    @Override
    public String toString() {
        return stringRep;
    }
}
