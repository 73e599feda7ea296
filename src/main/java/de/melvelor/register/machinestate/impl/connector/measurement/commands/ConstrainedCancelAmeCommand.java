/*
 * Wraps a cancel command that returns no result. Each execute call goes straight to the delegate,
 * while the enabled-state this command publishes is recomputed from two cached inputs. One input
 * is the delegate's own enabled-state, which arrives through changed. The other is the condensed
 * external state of the control channels, which arrives through an inner listener. Either input
 * may change first, because both paths store their value and then run the same rule. The state
 * only updates once a connector has registered both listeners.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;

/**
 * Delegates cancelling with special rules for enabled-state changes.<br>
 * The enabled-state of the delegate is passed on, but an enabled delegate is reported as not enabled unless all
 * control channels are externally disabled or the command is enabled when externally enabled and not a web cylinder.
 * 
 */
class ConstrainedCancelAmeCommand extends AbstractCommand implements NoParameterCommandWithResult<Void>, Listenable.Listener<EnabledSupported> {
    
    /**
     * Receives every execute call unchanged. Its enabled-state is not read here; it is pushed in
     * through changed.
     */
    private final NoParameterCommandWithResult<Void> command;
    
    private final boolean isEnableWhenExternallyEnabled;
    
    private final boolean isWebCylinder;

    /**
     * Kept as one final instance so that a connector can add and later remove exactly the same
     * listener object.
     */
    private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {

        @Override
        public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
            condensedExternallyEnabledState = newCondensedExternallyEnabledState;
            changeCancelAmeEnableSupported();
        }
    };
    
    private EnabledSupported dependedEnabledSupported;
    
    /**
     * Holds the latest condensed state. It is null until the first notification, so at first the
     * ALL_EXTERNALLY_DISABLED check fails.
     */
    private CondensedExternallyEnabledState condensedExternallyEnabledState;
    
    ConstrainedCancelAmeCommand(NoParameterCommandWithResult<Void> command, boolean isEnableWhenExternallyEnabled, boolean isWebCylinder) {
        this.command = command;
        this.isEnableWhenExternallyEnabled = isEnableWhenExternallyEnabled;
        this.isWebCylinder = isWebCylinder;
    }
    
    /**
     * Only ENABLED is ever downgraded, and every other value passes through. Example: delegate
     * ENABLED, condensed AMBIGUOUS, enable-when-externally-enabled true and not a web cylinder
     * gives ENABLED. The same case with a web cylinder gives NOT_ENABLED.
     */
    private void changeCancelAmeEnableSupported() {
        
        if (CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState)
                || (isEnableWhenExternallyEnabled && !isWebCylinder)) {
            changeableEnabledSupported.change(dependedEnabledSupported);
            
        } else {
            if (EnabledSupported.ENABLED.equals(dependedEnabledSupported)) {
                changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
                
            } else {
                changeableEnabledSupported.change(dependedEnabledSupported);
            }
        }
    }
    
    Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
        return condensedExternallyEnabledStateListener;
    }
    
    @Override
    public Void execute() throws MachineException, InterruptedException {
        return command.execute();
    }

    @Override
    public void changed(EnabledSupported property) {
        this.dependedEnabledSupported = property;
        changeCancelAmeEnableSupported();
    }
}
