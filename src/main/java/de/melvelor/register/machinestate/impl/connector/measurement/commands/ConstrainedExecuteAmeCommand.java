/*
 * Wraps an AME execute command whose result is an AmeStateTransition. Execute passes through and
 * returns the delegate's result unchanged. The published enabled-state is recomputed whenever the
 * delegate's enabled-state arrives through changed, or the condensed external state arrives
 * through the inner listener. The same rule runs for both, with the fixed enabled flag checked
 * first. A connector has to register both listeners for updates to happen.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

/**
 * Delegates executing AME with special rules for enabled-state changes.<br>
 * If not enabled, the command is always not enabled. Otherwise the enabled-state of the delegate is passed on, but an
 * enabled delegate is reported as not enabled unless all control channels are externally disabled or the command is
 * enabled when externally enabled and not a web cylinder.
 * 
 */
class ConstrainedExecuteAmeCommand extends AbstractCommand implements NoParameterCommandWithResult<AmeStateTransition>, Listenable.Listener<EnabledSupported> {
    
    private final NoParameterCommandWithResult<AmeStateTransition> command;
    
    private final boolean isEnableWhenExternallyEnabled;
    
    private final boolean isWebCylinder;

    /**
     * Fixed at construction. When it is false, every recomputation publishes NOT_ENABLED, even if
     * the delegate reports NOT_SUPPORTED or has not reported yet.
     */
    private final boolean enabled;
    
    private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {

        @Override
        public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
            condensedExternallyEnabledState = newCondensedExternallyEnabledState;
            changeExecuteAmeEnableSupported();
        }
    };
    
    private EnabledSupported dependedEnabledSupported;
    
    /**
     * Null until the first condensed-state notification, so before that only the
     * enable-when-externally-enabled path can pass the delegate state through.
     */
    private CondensedExternallyEnabledState condensedExternallyEnabledState;
    
    ConstrainedExecuteAmeCommand(NoParameterCommandWithResult<AmeStateTransition> command, boolean isEnableWhenExternallyEnabled,
            boolean isWebCylinder, boolean enabled) {
        this.command = command;
        this.isEnableWhenExternallyEnabled = isEnableWhenExternallyEnabled;
        this.isWebCylinder = isWebCylinder;
        this.enabled = enabled;
    }

    @Override
    public AmeStateTransition execute() throws MachineException, InterruptedException {
        return command.execute();
    }
    
    /**
     * The first branch has priority over the external-state rule. The remaining two branches match
     * the rule used for cancelling.
     */
    private void changeExecuteAmeEnableSupported() {
        
        if (!enabled) {
            changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
            
        } else if (CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState)
                        || (isEnableWhenExternallyEnabled && !isWebCylinder)) {
            changeableEnabledSupported.change(dependedEnabledSupported);
            
        } else {
            // Example: enabled true, delegate ENABLED, condensed ALL_EXTERNALLY_ENABLED and a web
            // cylinder gives NOT_ENABLED. A delegate NOT_ENABLED stays NOT_ENABLED.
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
    public void changed(EnabledSupported enabledSupported) {
        dependedEnabledSupported = enabledSupported;
        changeExecuteAmeEnableSupported();
    }
}
