/*
 * Command that starts automatic brightness for one sensor through CommandOperational. Unlike the
 * gate tracking commands, it has no separate enable flag; enablement follows the mode alone. It is
 * ENABLED while the latest mode notification is OPERATIONAL and NOT_ENABLED otherwise.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

class BrightnessAutomaticStartImpl extends AbstractModeCommand implements NoParameterCommand {
    private final static Logger logger = Logger.getLogger(BrightnessAutomaticStartImpl.class);

    private final String stringRep;
    private final CommandOperational command;

    BrightnessAutomaticStartImpl(CommandOperational command, int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));

        this.command = command;
        this.stringRep = "[" + BrightnessAutomaticStartImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";

        // Starts NOT_ENABLED because no mode notification can have arrived while the object is
        // still being constructed.
        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    @Override
    public void execute() throws MachineException {
        try {
            logger.debug(this + ": Send command");
            command.startBrightness();
        } catch (SensorException e) {
            throw new MachineException(e);
        }
    }

    @Override
    protected void updateMode(boolean isTargetMode) {
        // Not synchronized, unlike the gate tracking variants; each notification simply overwrites
        // the published state.
        changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    public String toString() {
        return stringRep;
    }
}
