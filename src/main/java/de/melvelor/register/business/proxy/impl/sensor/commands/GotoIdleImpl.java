/*
 * A command that brings a sensor to idle mode. It asks GotoMode to switch, blocks until the
 * current mode is reported as idle, then puts encoder data acquisition into idle as well. It
 * starts disabled. updateMode enables it while the mode is one of its target modes, INIT or
 * OPERATIONAL. Sensor failures reach the caller as MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

class GotoIdleImpl extends AbstractModeCommand implements NoParameterCommand {
    private static final Logger logger = Logger.getLogger(GotoIdleImpl.class);

    /**
     * Modes in which the command is enabled. The list is shared by all instances and handed to the
     * base class as an unmodifiable view.
     */
    private static final List<Mode> targetModeList = new ArrayList<Mode>();

    static {
        targetModeList.add(Mode.INIT);
        targetModeList.add(Mode.OPERATIONAL);
    }

    private final String stringRep;

    private final EncoderDataAcquisitionMode encoderDataAcquisitionMode;

    private final GotoMode gotoMode;

    private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;

    /**
     * sensorIndex is used only in the string form.
     */
    GotoIdleImpl(final int sensorIndex,
            final EncoderDataAcquisitionMode encoderDataAcquisitionMode,
            final GotoMode gotoMode,
            final BlockingAccessToCurrentMode blockingAccessToCurrentMode)
    {
        super(Collections.unmodifiableList(targetModeList));

        stringRep = "[GotoIdleImpl(sensorIndex=" + sensorIndex + ")]";

        this.encoderDataAcquisitionMode = encoderDataAcquisitionMode;
        this.gotoMode = gotoMode;
        this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;

        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    @Override
    public void updateMode(final boolean isTargetMode) {
        changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * The encoder step runs only after idle has been reached. If switching or waiting throws
     * SensorException, encoder acquisition is left unchanged. This method does not check the
     * enabled state.
     */
    @Override
    public void execute() throws MachineException {
        try {
            logger.debug(this + ": executing");

            /* go to idle */
            gotoMode.gotoIdle();

            /* wait until idle reached */
            blockingAccessToCurrentMode.waitUntilModeChangedToIdle();

            encoderDataAcquisitionMode.gotoIdle();
        }
        catch (final SensorException exception) {
            throw new MachineException(exception);
        }

    }

    @Override
    public String toString() {
        return stringRep;
    }
}
