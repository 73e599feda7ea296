/*
 * A command that cancels the running AME on one sensor's state machine and publishes whether it
 * may be run. Two inputs decide this: setEnabled, called from within the package, and updateMode,
 * overridden from AbstractModeCommand, which is constructed with OPERATIONAL as its only mode. The
 * constructor and both inputs all go through updateEnabledSupported, which recomputes the value
 * and publishes it through changeableEnabledSupported.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Implementation of command which cancels the current AME.
 */
public class CancelAmeImpl extends AbstractModeCommand implements NoParameterCommandWithResult<Void> {

    private static final Logger log = Logger.getLogger(CancelAmeImpl.class);

    private final String stringRep;
    private boolean isEnabled = false;
    private boolean isTargetMode = false;
    private AmeStateMachine ameStateMachine;

    /**
     * Both flags start false, so the command is published as NOT_ENABLED from the start.
     */
    CancelAmeImpl(final int sensorIndex, final AmeStateMachine ameStateMachine) {
        // Makes OPERATIONAL the single target mode, so updateMode reports true only while the
        // sensor is in it.
        super(Collections.singletonList(Mode.OPERATIONAL));
        // Built once so that toString and every debug line reuse the same text, which names the
        // sensor index.
        this.stringRep = "[CancelAmeImpl(sensorIndex=" + sensorIndex + ")]";
        this.ameStateMachine = ameStateMachine;
        updateEnabledSupported();
    }

    @Override
    public String toString() {
        return stringRep;
    }

    /**
     * A SensorException from the state machine is rethrown as a MachineException.
     */
    @Override
    public Void execute() throws MachineException {
        try {
            // Runs whether or not the command is currently ENABLED, because execute itself never
            // reads the two flags.
            ameStateMachine.cancelAme();
            // Returns null because the declared result type is Void.
            return null;
        } catch (SensorException e) {
            throw new MachineException(e);
        }
    }

    /**
     * ENABLED only while the last setEnabled call passed true and the sensor is in OPERATIONAL
     * mode, otherwise NOT_ENABLED. Holding the lock keeps flag changes and the published value in
     * step.
     */
    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Both inputs lock the same instance, so setEnabled and updateMode cannot interleave their
     * write and publish steps; the last caller's recompute decides the published value.
     */
    synchronized void setEnabled(final boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    @Override
    public synchronized void updateMode(final boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }
}
