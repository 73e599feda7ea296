/*
 * Forwards the wrapped AME command's enabled state, but reports NOT_ENABLED instead of ENABLED
 * while the condensed externally-enabled state is not ALL_EXTERNALLY_DISABLED and the ignore flag
 * is off. The wrapped command's state arrives through changed(EnabledSupported) and the condensed
 * state through an inner listener. Each of these stores its value and re-derives the result. Both
 * listeners must be registered from outside before anything is published.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

/**
 * Constrains the execution of the AME. If the sensor is externally enabled and the externally enabled state is not
 * ignored, the execution of the AME will not be enabled.
 * Otherwise the enabled property follows the enabled property of the wrapped command.
 */
class ConstrainedExecuteAmeCommand extends AbstractCommand implements NoParameterCommandWithResult<AmeStateTransition>, Listenable.Listener<EnabledSupported> {
    private final NoParameterCommandWithResult<AmeStateTransition> command;
    private final boolean isIgnoreExternallyEnabledState;

    private EnabledSupported dependedEnabledSupported;
    /**
     * Null until the first condensed-state event. Null is not ALL_EXTERNALLY_DISABLED, so an
     * ENABLED wrapped command is shown as NOT_ENABLED until that event arrives, unless the ignore
     * flag is set.
     */
    private CondensedExternallyEnabledState condensedExternallyEnabledState;

    /**
     * Kept in a final field so that the connector can remove the very instance it added.
     */
    private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {
        @Override
        public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
            condensedExternallyEnabledState = newCondensedExternallyEnabledState;
            changeExecuteAmeEnableSupported();
        }
    };

    ConstrainedExecuteAmeCommand(NoParameterCommandWithResult<AmeStateTransition> command, boolean isIgnoreExternallyEnabledState) {
        this.command = command;
        this.isIgnoreExternallyEnabledState = isIgnoreExternallyEnabledState;
    }

    /**
     * Runs the wrapped command directly; the derived enabled state is only published, not checked
     * here.
     */
    @Override
    public AmeStateTransition execute() throws MachineException, InterruptedException {
        return command.execute();
    }

    private void changeExecuteAmeEnableSupported() {
        // Example: wrapped ENABLED with state ALL_EXTERNALLY_DISABLED gives ENABLED; wrapped
        // ENABLED with any other state and the flag off gives NOT_ENABLED; a wrapped NOT_ENABLED
        // is passed on in every case. dependedEnabledSupported is null until the wrapped command
        // reports, and that null is forwarded as is.
        if(CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState) || isIgnoreExternallyEnabledState) {
            changeableEnabledSupported.change(dependedEnabledSupported);
        } else {
            if(EnabledSupported.ENABLED.equals(dependedEnabledSupported)) {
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
    public void changed(EnabledSupported property) {
        dependedEnabledSupported = property;
        changeExecuteAmeEnableSupported();
    }

}
