/*
 * Holds the fix and sequential mark center gates for one print unit, together with an enabled flag
 * that can be observed. The gates and the unit index are set once in the constructor. The flag
 * lives in a property manager, and readers subscribe to it through getEnabledListenable.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.measurementnetwork.MarkCenterGates;

class MarkCenterGatesImpl implements MarkCenterGates {

    /**
     * Used only in toString to tell instances apart.
     */
    private final int printUnitIndex;
    private final MarkCenterGate fixMarkCenterGate;
    private final MarkCenterGate sequentialMarkCenterGate;

    /**
     * Owns the enabled flag. Its changeable side is written in the constructor and its listenable
     * side is handed out to readers.
     */
    private final DefaultPropertyManager<Boolean> enabledPropertyManager;

    MarkCenterGatesImpl(final int printUnitIndex, final boolean enabled, final MarkCenterGate fixMarkCenterGate,
                        final MarkCenterGate sequentialMarkCenterGate) {
        this.printUnitIndex = printUnitIndex;
        this.fixMarkCenterGate = fixMarkCenterGate;
        this.sequentialMarkCenterGate = sequentialMarkCenterGate;
        enabledPropertyManager = new DefaultPropertyManager<>(MarkCenterGatesImpl.class.getSimpleName() + " enabled");
        // The initial value is pushed through the changeable, so readers of the listenable see the
        // constructor's enabled value.
        enabledPropertyManager.getChangeable().change(enabled);
    }

    @Override
    public MarkCenterGate getFixMarkCenterGate() {
        return fixMarkCenterGate;
    }

    @Override
    public MarkCenterGate getSequentialMarkCenterGate() {
        return sequentialMarkCenterGate;
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        return enabledPropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return MarkCenterGatesImpl.class.getSimpleName() + "[" + printUnitIndex + ", fixMarkCenterGate:"
                + fixMarkCenterGate + ", seqMarkCenterGate:" + sequentialMarkCenterGate + "]";
    }
}
