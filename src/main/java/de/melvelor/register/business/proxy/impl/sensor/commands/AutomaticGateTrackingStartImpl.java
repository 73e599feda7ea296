/*
 * Command that starts automatic gate tracking for one sensor through CommandOperational. It is
 * enabled only while two conditions hold together: an external flag set through setEnabled, and
 * the sensor mode being OPERATIONAL as reported through changed. Both inputs lead into
 * updateEnabledSupported, which republishes the combined state on the inherited enablement
 * property.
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

class AutomaticGateTrackingStartImpl extends AbstractModeCommand implements NoParameterCommand {
    private final static Logger log = Logger.getLogger(AutomaticGateTrackingStartImpl.class);

    private final String stringRep;
    private final CommandOperational command;

    /**
     * Both flags start false, so the command begins NOT_ENABLED until setEnabled(true) and an
     * OPERATIONAL mode have both arrived.
     */
    private boolean isEnabled = false;
    private boolean isTargetMode = false;

    AutomaticGateTrackingStartImpl(CommandOperational command, int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));

        this.command = command;
        this.stringRep = "[AutomaticGateTrackingStartImpl(sensorIndex=" + sensorIndex + ")]";

        updateEnabledSupported();
    }

    /**
     * Synchronized with both setters so the two flags are read as one consistent pair. For
     * example, setEnabled(true) on its own still yields NOT_ENABLED until a mode change reports
     * OPERATIONAL.
     */
    private synchronized void updateEnabledSupported() {
        log.debug(this  + ": isEnabled=" + isEnabled + ", isInEnableMode=" + isTargetMode);
        changeableEnabledSupported.change((isEnabled && isTargetMode) ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    synchronized void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        this.isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    @Override
    public void execute() throws MachineException {
        try {
            log.debug(this + ": Send command");
            command.startGateTracking();
        } catch (SensorException e) {
            throw new MachineException(e);
        }
    }

    @Override
    public String toString() {
        return stringRep;
    }
}
