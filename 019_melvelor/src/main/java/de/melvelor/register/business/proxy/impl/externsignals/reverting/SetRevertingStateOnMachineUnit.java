package de.melvelor.register.business.proxy.impl.externsignals.reverting;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;

/**
 * Handles {@link de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn} events regarding the
 * reverting printing stuff on one machine unit.
 */
class SetRevertingStateOnMachineUnit {
    
    /**
     * Forwards the reverse printing input of one extern input to one machine unit.
     */
    private final MachineUnit machineUnit;
    
    SetRevertingStateOnMachineUnit(MachineUnit machineUnit) {
        this.machineUnit = machineUnit;
    }
    
    private final Listener<Boolean> supportedListener = new Listener<Boolean>() {
        // Auto-unboxing a null value into the boolean field throws a NullPointerException.
        public void changed(Boolean isSignalSupportedNew) {
            isSignalSupported = isSignalSupportedNew;
            updateRevertingState();
        }
    };

    /**
     * @return the {@link Listener} which expects a boolean indicating if reverting signal is supported.
     */
    Listener<Boolean> getSupportedListener() {
        return supportedListener;
    }
    
    private final Listener<Boolean> signalListener = new Listener<Boolean>() {
        public void changed(Boolean signalLevelNew) {
            signalLevel = signalLevelNew;
            updateRevertingState();
        }
    };
    
    /**
     * @return the {@link Listener} which expects a boolean indicating if reverting signal is set active.
     */
    Listener<Boolean> getSignalListener() {
        return signalListener;
    }
    
    /**
     * Both flags start false, so nothing reaches the unit until support is reported as true.
     */
    private boolean isSignalSupported = false;
    private boolean signalLevel = false;
    
    /**
     * The level is forwarded only while the signal is supported. When support drops to false, the
     * unit keeps the last level it was given.
     */
    private void updateRevertingState() {
        if (isSignalSupported) {
            /**
             * Informs the {@link MachineUnit} if the signal is active.
             */
            machineUnit.setRevertingSignal(signalLevel);
        }
    }
}
