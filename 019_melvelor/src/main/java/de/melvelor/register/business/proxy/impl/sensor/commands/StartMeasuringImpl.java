/*
 * Starts measuring by moving a sensor from idle to operational. Unlike the other commands, its
 * only target mode is IDLE and it has no separate enabled flag, so it is ENABLED exactly while
 * updateMode reports the idle mode. Execution first switches encoder data acquisition, then
 * requests the sensor mode change, and then blocks until the mode is operational.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.Collections;

import org.apache.log4j.Logger;

class StartMeasuringImpl extends AbstractModeCommand implements NoParameterCommand {
    private static final Logger logger = Logger.getLogger(StartMeasuringImpl.class);
    private final String stringRep;
    private final EncoderDataAcquisitionMode encoderDataAcquisitionMode;
    private final GotoMode gotoMode;
    private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;


    StartMeasuringImpl(int sensorIndex, EncoderDataAcquisitionMode encoderDataAcquisitionMode, GotoMode gotoMode, BlockingAccessToCurrentMode blockingAccessToCurrentMode) {
        super(Collections.singletonList(Mode.IDLE));
        this.stringRep = "[StartMeasuringImpl(sensorIndex=" + sensorIndex + ")]";
        this.encoderDataAcquisitionMode = encoderDataAcquisitionMode;
        this.gotoMode = gotoMode;
        this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
        // Starts as NOT_ENABLED until the first updateMode call reports the idle mode.
        this.changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    @Override
    public void updateMode(boolean isTargetMode) {
        logger.debug(this + " isTargetMode: " + isTargetMode);
        // The mode state alone decides enablement; no parametrize step is involved.
        this.changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    public void execute() throws MachineException {
        try {
            logger.debug(this +": executing");
            // The three steps run in this order. A SensorException from any step stops the
            // remaining ones and is rethrown as MachineException, while earlier steps stay done.
            this.encoderDataAcquisitionMode.gotoOperational();
            this.gotoMode.gotoOperational();
            // Returns only once the mode is operational, so a caller of execute waits for the
            // switch to complete.
            this.blockingAccessToCurrentMode.waitUntilModeChangedToOperational();
        } catch (SensorException exception) {
            throw new MachineException(exception);
        }
    }

    public String toString() {
        return stringRep;
    }
}
