/*
 * Wraps one sensor call that sets the Y zero position as a parameterless command returning Void.
 * It is offered only after setEnabled has been called with true and while the sensor is in
 * operational mode. Both of these inputs recompute the published state under the object's lock.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetZeroPositionImpl extends AbstractModeCommand implements NoParameterCommandWithResult<Void> {
    private final static Logger log = Logger.getLogger(SetZeroPositionImpl.class);
    private final String stringRep;
    private final CommandOperational command;
    private boolean isEnabled = false;
    private boolean isTargetMode = false;

    SetZeroPositionImpl(CommandOperational command, int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.command = command;
        // For example, sensor index 1 gives [SetZeroPositionImpl(sensorIndex=1)].
        this.stringRep = "[SetZeroPositionImpl(sensorIndex=" + sensorIndex + ")]";
        updateEnabledSupported();
    }

    /**
     * Sends setZeroPositionY on every call and returns null, the only value of Void. A
     * SensorException is rethrown as MachineException, and the published enabled state is not
     * consulted here.
     */
    public Void execute() throws MachineException {
        try {
            log.debug(this + ": Send command");
            command.setZeroPositionY();
        } catch (SensorException exeption) {
            throw new MachineException(exeption);
        }
        return null;
    }

    public String toString() {
        return stringRep;
    }

    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled+", isTargetMode="+isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Plays the role that parametrize has in the other commands of this package.
     */
    synchronized void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    /** {@inheritDoc} */
    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }
}
