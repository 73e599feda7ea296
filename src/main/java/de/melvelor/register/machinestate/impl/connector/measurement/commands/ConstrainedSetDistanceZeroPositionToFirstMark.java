/*
 * Wraps a sensor's set-distance command and republishes its enable state, narrowed by external
 * enabling and by a fixed enabled flag. Range queries and set calls go straight to the wrapped
 * command. Two inputs feed it: the class itself receives the wrapped command's EnabledSupported
 * changes, and an inner listener receives the condensed externally enabled state. Each input
 * stores its value and recomputes the published state, and a connector registers both listeners.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;

class ConstrainedSetDistanceZeroPositionToFirstMark extends AbstractCommand implements
        SetDistanceZeroPositionToFirstMark, Listenable.Listener<EnabledSupported> {
    private final SetDistanceZeroPositionToFirstMark setDistanceDelegate;
    private final boolean isEnableWhenExternallyEnabled;
    private final boolean isWebCylinder;
    private final boolean enabled;
    /**
     * Null until the first condensed state arrives. A null state counts as not
     * ALL_EXTERNALLY_DISABLED.
     */
    private CondensedExternallyEnabledState condensedExternallyEnabledState;

    /**
     * Null until the wrapped command reports its state, and while it is null nothing is published.
     */
    private EnabledSupported dependedEnabledSupported;

    private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener =
            new Listenable.Listener<CondensedExternallyEnabledState>() {
                @Override
                public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
                    condensedExternallyEnabledState = newCondensedExternallyEnabledState;
                    changeSetDistanceEnableSupported();
                }
            };


    ConstrainedSetDistanceZeroPositionToFirstMark(SetDistanceZeroPositionToFirstMark setDistanceDelegate,
                                                  boolean isEnableWhenExternallyEnabled,
                                                  boolean isWebCylinder,
                                                  boolean enabled) {
        this.setDistanceDelegate = setDistanceDelegate;
        this.isEnableWhenExternallyEnabled = isEnableWhenExternallyEnabled;
        this.isWebCylinder = isWebCylinder;
        this.enabled = enabled;
    }

    private void changeSetDistanceEnableSupported() {
        if (dependedEnabledSupported != null) {
            EnabledSupported resultingEnabledSupported;
            // Example: with the wrapped command ENABLED, any state other than
            // ALL_EXTERNALLY_DISABLED, and both booleans false, the result is NOT_ENABLED. Setting
            // isWebCylinder true, with enabled true, gives ENABLED. With enabled false, the result
            // is always NOT_ENABLED.
            if (dependedEnabledSupported.equals(EnabledSupported.ENABLED)) {
                boolean enable =
                        CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals
                                (condensedExternallyEnabledState);
                enable = enable || isEnableWhenExternallyEnabled || isWebCylinder;
                enable = enable && enabled;
                resultingEnabledSupported =
                        enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
            } else {
                // Any other wrapped state is passed through unchanged, so this wrapper never
                // reports ENABLED unless the wrapped command does.
                resultingEnabledSupported = dependedEnabledSupported;
            }
            // changeableEnabledSupported is inherited from AbstractCommand. The result is
            // published on every recomputation, even when it has not changed.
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

    @Override
    public void setDistanceZeroPositionToFirstMark(double distanceMm) throws MachineException {
        setDistanceDelegate.setDistanceZeroPositionToFirstMark(distanceMm);
    }

    @Override
    public void changed(EnabledSupported property) {
        dependedEnabledSupported = property;
        changeSetDistanceEnableSupported();
    }
}
