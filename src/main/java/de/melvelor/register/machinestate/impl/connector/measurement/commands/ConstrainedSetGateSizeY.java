/*
 * Wraps the gate-size-Y command, forwarding range, set and minimum-range calls, and republishes
 * the wrapped command's enable state narrowed by one fixed flag. It stores each EnabledSupported
 * change from the wrapped command and recomputes. Unlike the set-distance wrapper, it takes no
 * external enabling into account.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;

class ConstrainedSetGateSizeY extends AbstractCommand implements SetGateSizeY, Listenable.Listener<EnabledSupported> {
    private final SetGateSizeY setGateSizeY;
    private final boolean enabled;

    /**
     * Null until the first change arrives, and no state is published before then.
     */
    private EnabledSupported dependedEnabledSupported;

    ConstrainedSetGateSizeY(SetGateSizeY setDistanceDelegate,
                            boolean enabled) {
        this.setGateSizeY = setDistanceDelegate;
        this.enabled = enabled;
    }

    private void changeEnableSupported() {
        if (dependedEnabledSupported != null) {
            EnabledSupported resultingEnabledSupported;
            // Example: a wrapped state of ENABLED with enabled false gives NOT_ENABLED. Any
            // wrapped state other than ENABLED passes through unchanged.
            if (dependedEnabledSupported.equals(EnabledSupported.ENABLED)) {
                resultingEnabledSupported =
                        enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
            } else {
                resultingEnabledSupported = dependedEnabledSupported;
            }
            // Published through the field inherited from AbstractCommand on every change.
            changeableEnabledSupported.change(resultingEnabledSupported);
        }
    }

    @Override
    public Listenable<DoubleRange> getRangeMm() {
        return setGateSizeY.getRangeMm();
    }

    @Override
    public void setGateSizeY(double gateSizeYMm) throws MachineException {
        setGateSizeY.setGateSizeY(gateSizeYMm);
    }

    @Override
    public void changed(EnabledSupported property) {
        dependedEnabledSupported = property;
        changeEnableSupported();
    }

    @Override
    public void setMinRangeMm(boolean defaultMinRange, int minRangeMm) {
        setGateSizeY.setMinRangeMm(defaultMinRange, minRangeMm);
    }
}
