/*
 * Command that tells the sensor to set its Y zero position and publishes whether it may currently
 * be used. The state is ENABLED only when setEnabled(true) was called and updateMode reports the
 * OPERATIONAL target mode; otherwise it is NOT_ENABLED.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetZeroPositionImpl extends AbstractModeCommand implements NoParameterCommandWithResult<Void> {

    private static final Logger log = Logger.getLogger(SetZeroPositionImpl.class);

    private final String stringRep;
    private final CommandOperational command;

    private boolean isEnabled = false;
    private boolean isTargetMode = false;

    /**
     * @param command
     *            the command the machine executes
     * @param sensorIndex
     *            the sensor index
     */
    SetZeroPositionImpl(CommandOperational command, int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.command = command;
        // Must be set before updateEnabledSupported, whose debug message calls toString; for
        // example, sensorIndex 3 gives "[SetZeroPositionImpl(sensorIndex=3)]".
        this.stringRep = "[SetZeroPositionImpl(sensorIndex=" + sensorIndex + ")]";
        updateEnabledSupported();
    }

    /**
     * Runs without checking the enabled flags. A SensorException from setZeroPositionY becomes a
     * MachineException; on success the Void result is null.
     */
    @Override
    public Void execute() throws MachineException {
        try {
            log.debug(this + ": Send command");
            command.setZeroPositionY();
        } catch (SensorException exeption) {
            throw new MachineException(exeption);
        }
        return null;
    }

    @Override
    public String toString() {
        return stringRep;
    }

    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
                : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Each call republishes the combined state; for example, setEnabled(true) while updateMode
     * last reported false still yields NOT_ENABLED.
     */
    synchronized void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }
}
