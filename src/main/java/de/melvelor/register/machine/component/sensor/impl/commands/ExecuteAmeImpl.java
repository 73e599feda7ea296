/*
 * Wraps the AME trigger of one sensor as a command whose availability follows two flags.
 * setEnabled and updateMode each store one flag and recompute the published state, which is
 * ENABLED only when both are true. Execution delegates fully to AmeStateMachine and returns the
 * transition it reports.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Implementation of the NoParameterCommandWithResult interface for triggering an AME.
 */
class ExecuteAmeImpl extends AbstractModeCommand implements NoParameterCommandWithResult<AmeStateTransition> {

    private static final Logger log = Logger.getLogger(ExecuteAmeImpl.class);

    /**
     * Fixed at construction, for example "[ExecuteAmeImpl(sensorIndex=1)]" for sensor index 1, and
     * reused by toString and log lines.
     */
    private final String stringRep;
    private final AmeStateMachine ameStateMachine;

    /**
     * Set only through setEnabled and read only under the object lock.
     */
    private boolean isEnabled = false;
    private boolean isTargetMode = false;

    /**
     * Publishes NOT_ENABLED right away, since both flags start false.
     */
    ExecuteAmeImpl(final int sensorIndex, final AmeStateMachine ameStateMachine) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        stringRep = "[ExecuteAmeImpl(sensorIndex=" + sensorIndex + ")]";
        this.ameStateMachine = ameStateMachine;
        updateEnabledSupported();
    }

    @Override
    public String toString() {
        return stringRep;
    }

    /**
     * ENABLED only while enabled and in OPERATIONAL mode. It is synchronized so that flag updates
     * and publication happen in the same order.
     */
    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Each call publishes again, even when the value is unchanged.
     */
    synchronized void setEnabled(final boolean isEnabled) {
        this.isEnabled = isEnabled;
        updateEnabledSupported();
    }

    /**
     * This override is public, while the other mode commands keep it protected. The parameter is
     * true only in OPERATIONAL.
     */
    @Override
    public synchronized void updateMode(final boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    /**
     * Returns the state machine's transition. Unlike cancelling, nothing is wrapped here, and an
     * InterruptedException reaches the caller unchanged.
     */
    @Override
    public AmeStateTransition execute() throws InterruptedException {
        // The published enabled state is not checked, so the state machine is called even while
        // NOT_ENABLED.
        return ameStateMachine.executeAme();
    }
}
