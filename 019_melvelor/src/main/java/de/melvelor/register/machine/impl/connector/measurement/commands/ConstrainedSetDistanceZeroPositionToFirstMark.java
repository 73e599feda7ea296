/*
 * Publishes an enabled state for the set-distance command, derived from the wrapped command's
 * state and the condensed externally-enabled state. Range queries and set calls go straight to the
 * wrapped command. Each of the two listener inputs stores its value and recomputes, and nothing is
 * published before the wrapped command has reported once.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;

class ConstrainedSetDistanceZeroPositionToFirstMark extends AbstractCommand implements SetDistanceZeroPositionToFirstMark, Listenable.Listener<EnabledSupported> {
    private final SetDistanceZeroPositionToFirstMark setDistanceDelegate;
    /**
     * Receives the builder's ignore flag; when it is true, the condensed state no longer blocks
     * ENABLED.
     */
    private final boolean isEnableWhenExternallyEnabled;

    private CondensedExternallyEnabledState condensedExternallyEnabledState;
    private EnabledSupported dependedEnabledSupported;

    private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {
        @Override
        public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
            condensedExternallyEnabledState = newCondensedExternallyEnabledState;
            changeSetDistanceEnableSupported();
        }
    };

    ConstrainedSetDistanceZeroPositionToFirstMark(SetDistanceZeroPositionToFirstMark setDistanceDelegate, boolean isEnableWhenExternallyEnabled) {
        this.setDistanceDelegate = setDistanceDelegate;
        this.isEnableWhenExternallyEnabled = isEnableWhenExternallyEnabled;
    }

    /**
     * Example: wrapped ENABLED with state ALL_EXTERNALLY_DISABLED yields ENABLED; wrapped ENABLED
     * with a null or any other state and the flag false yields NOT_ENABLED; any non-ENABLED
     * wrapped state is forwarded unchanged.
     */
    private void changeSetDistanceEnableSupported() {
        // A condensed-state event that arrives first only stores the state; the result is derived
        // once the wrapped command's value exists.
        if(dependedEnabledSupported != null) {
            EnabledSupported resultingEnabledSupported;

            if(EnabledSupported.ENABLED.equals(dependedEnabledSupported)) {
                if(CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState) || isEnableWhenExternallyEnabled) {
                    resultingEnabledSupported = EnabledSupported.ENABLED;
                } else {
                    resultingEnabledSupported = EnabledSupported.NOT_ENABLED;
                }
            } else {
                resultingEnabledSupported = dependedEnabledSupported;
            }
            changeableEnabledSupported.change(resultingEnabledSupported);
        }
    }

    Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
        return condensedExternallyEnabledStateListener;
    }

    @Override
    public Listenable<DoubleRange> getRangeMm() {
        return setDistanceDelegate.getRangeMm();
    }

    /**
     * Delegates without consulting the derived enabled state.
     */
    @Override
    public void setDistanceZeroPositionToFirstMark(double distanceMm) throws MachineException {
        setDistanceDelegate.setDistanceZeroPositionToFirstMark(distanceMm);
    }

    /**
     * Called by the wrapped command's enabled-state listenable once the connector has registered
     * this object.
     */
    @Override
    public void changed(EnabledSupported property) {
        dependedEnabledSupported = property;
        changeSetDistanceEnableSupported();
    }
}
