/*
 * Adapts the cancel-calibration command to the mode-driven enabled model. The constructor
 * publishes the injected default state once. After that, each mode update either keeps a
 * NOT_SUPPORTED default or switches between ENABLED and NOT_ENABLED, depending on whether the
 * sensor is in CALIBRATION. execute forwards to CommandCalibration and translates its sensor
 * failure into the machine-level exception type.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandCalibration;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Cancels a running calibration. Its target mode is CALIBRATION.
 */
class CancelCalibrateImpl extends AbstractModeCommand implements NoParameterCommand {

    private static final Logger logger = Logger.getLogger(CancelCalibrateImpl.class);

    /**
     * Built once in the constructor so that toString and every debug line give the same text
     * without concatenating again.
     */
    private final String stringRep;
    private final CommandCalibration commandCalibration;
    /**
     * Kept for the whole lifetime, because every mode update compares against it.
     */
    private final EnabledSupported defaultSupported;

    CancelCalibrateImpl(final int sensorIndex,
                        final CommandCalibration commandCalibration,
                        final EnabledSupported defaultSupported) {
        super(Collections.singletonList(Mode.CALIBRATION));
        // For example, sensor index 3 gives "[CancelCalibrateImpl(sensorIndex=3)]".
        this.stringRep = "[CancelCalibrateImpl(sensorIndex=" + sensorIndex + ")]";
        this.commandCalibration = commandCalibration;
        this.defaultSupported = defaultSupported;
        // Published before any mode update, so the command starts in the given default state.
        changeableEnabledSupported.change(defaultSupported);
    }

    /**
     * A NOT_SUPPORTED default is kept whatever the mode. Any other default gives way to ENABLED in
     * calibration mode and NOT_ENABLED outside it.
     */
    @Override
    protected void updateMode(final boolean isTargetMode) {
        // Example: a default of NOT_ENABLED with isTargetMode true publishes ENABLED. A default of
        // NOT_SUPPORTED with isTargetMode true still publishes NOT_SUPPORTED.
        changeableEnabledSupported.change(defaultSupported.equals(EnabledSupported.NOT_SUPPORTED) ?
                                          defaultSupported :
                                          (isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED));
    }

    /**
     * A SensorException is rethrown as a MachineException.
     */
    @Override
    public void execute() throws MachineException {
        try {
            logger.debug(this + ": executing");
            // The published enabled state is not consulted here, so the cancel request is sent
            // whatever the current mode.
            commandCalibration.cancelCalibrate();
        } catch (SensorException exception) {
            throw new MachineException(exception);
        }
    }

    @Override
    public String toString() {
        return stringRep;
    }
}
