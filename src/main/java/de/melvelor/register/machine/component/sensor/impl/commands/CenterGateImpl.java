/*
 * Sends the center-gate request for one sensor and decides when that request is offered. Three
 * inputs feed one published state: the flag set through setEnabled, the gate-tracking flag taken
 * from operational status changes via the exposed listener, and the mode flag from updateMode.
 * Each input stores its value and then recomputes ENABLED or NOT_ENABLED through one synchronized
 * method. Execution itself goes straight to CommandOperational and wraps sensor failures.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Centers the gate. ENABLED only when the last setEnabled call passed true, gate tracking is not
 * active and the sensor is in OPERATIONAL mode.
 */
public class CenterGateImpl extends AbstractModeCommand implements NoParameterCommand {

    private static final Logger log = Logger.getLogger(CenterGateImpl.class);

    private final String stringRep;
    private final CommandOperational command;

    /**
     * All three flags start false, so the computed state is NOT_ENABLED until each input has
     * reported.
     */
    private boolean isEnabled = false;
    private boolean isGateTrackingActive = false;
    private boolean isTargetMode = false;

    /**
     * Has to be registered on the operational status. It keeps isGateTrackingActive current and
     * republishes the enabled state on every status change.
     */
    private final Listener<StatusOperational> statusOperationalListener = new Listener<StatusOperational>() {

        // Runs on whichever thread publishes the status. It then takes this object's lock inside
        // updateEnabledSupported.
        @Override
        public void changed(final StatusOperational status) {
            isGateTrackingActive = status.isGateTrackingActive();
            updateEnabledSupported();
        }
    };

    /**
     * The constructor publishes no state itself. The first published value comes from the first
     * setEnabled, updateMode or status change.
     */
    CenterGateImpl(final CommandOperational command, final int sensorIndex) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.command = command;
        this.stringRep = "[CenterGateImpl(sensorIndex=" + sensorIndex + ")]";
    }

    /**
     * A SensorException is rethrown as a MachineException.
     */
    @Override
    public void execute() throws MachineException {
        try {
            log.debug(this + ": Send command CenterGate");
            // Neither the flags nor the published state are checked before sending, so callers
            // gate this through the published enabled state.
            command.centerGate();
        } catch (final SensorException e) {
            throw new MachineException(e);
        }
    }

    @Override
    public String toString() {
        return stringRep;
    }

    /**
     * Always returns the same listener instance, so adding and later removing it refer to one
     * object.
     */
    public Listener<StatusOperational> getStatusOperationalListener() {
        return statusOperationalListener;
    }

    /**
     * Synchronized together with updateMode, so a flag change and its republication cannot
     * interleave with another input's update.
     */
    synchronized void setEnabled(final boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isGateTrackingActive=" + isGateTrackingActive + ", isTargetMode=" + isTargetMode);
        // Centering stays disabled while gate tracking runs, even when the other two conditions
        // are met.
        changeableEnabledSupported.change(isEnabled && !isGateTrackingActive && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    protected synchronized void updateMode(final boolean isInTargetMode) {
        // The parameter is true only while the sensor is in OPERATIONAL, the single target mode
        // given to the superclass.
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }
}
