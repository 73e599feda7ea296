/*
 * Wraps the center gate command. Execute passes straight through, and the published enabled-state
 * is derived from four inputs: the delegate's enabled-state, the condensed external state of the
 * control channels, the current AME state and a fixed enabled flag. The first three arrive through
 * separate listeners, each of which caches its value and reruns one shared rule. The command
 * reports ENABLED only when all conditions hold. It keeps NOT_SUPPORTED when the delegate is not
 * supported.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;

/**
 * Delegates the center gate command with special restrictions for its enabled-state.<br>
 * Changes of the depended enabled-state, the condensed external enabled-state and the AME state are considered
 * as well as its own enabled flag; a {@link EnabledSupported#NOT_SUPPORTED} delegate stays not supported.
 * 
 */
class ConstrainedCenterGateCommand extends AbstractCommand implements NoParameterCommand, Listenable.Listener<EnabledSupported> {
    
    private final NoParameterCommand centerGateDelegate;
    
    private final boolean isEnableWhenExternallyEnabled;
    
    private final boolean isWebCylinder;

    /**
     * Fixed at construction. When it is false, the command is never reported as ENABLED, whatever
     * the other inputs are.
     */
    private final boolean enabled;
    
    private EnabledSupported dependedEnabledSupported;
    
    private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener;
    
    private final Listenable.Listener<AmeState> ameStateListener;
    
    /**
     * Starts as null. Until an AME state arrives, the INACTIVE check fails and the command cannot
     * become ENABLED.
     */
    private AmeState newAmeState = null;
    
    private CondensedExternallyEnabledState condensedExternallyEnabledState;
    
    ConstrainedCenterGateCommand(NoParameterCommand centerGateDelegate,
            boolean isEnableWhenExternallyEnabled, boolean isWebCylinder, boolean enabled) {
        this.centerGateDelegate = centerGateDelegate;
        this.isEnableWhenExternallyEnabled = isEnableWhenExternallyEnabled;
        this.isWebCylinder = isWebCylinder;
        this.enabled = enabled;
        
        // Built once in the constructor and returned by a getter, so the connector adds and
        // removes the same instance.
        condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {

            @Override
            public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
                condensedExternallyEnabledState = newCondensedExternallyEnabledState;
                changeCenterGateEnableSupported();
            }
        };
        
        ameStateListener = new Listenable.Listener<AmeState>() {

            @Override
            public void changed(AmeState ameState) {
                newAmeState = ameState;
                changeCenterGateEnableSupported();
            }
        };
    }

    @Override
    public void execute() throws MachineException {
        centerGateDelegate.execute();
    }

    @Override
    public void changed(EnabledSupported dependedEnabledSupportedState) {
        dependedEnabledSupported = dependedEnabledSupportedState;
        changeCenterGateEnableSupported();
    }
    
    Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
        return condensedExternallyEnabledStateListener;
    }
    
    Listenable.Listener<AmeState> getAmeStateListener() {
        return ameStateListener;
    }
    
    private void changeCenterGateEnableSupported() {
        
        // Nothing is published until the delegate has reported an enabled-state. Changes to the
        // condensed state or the AME state alone change nothing before that.
        if (dependedEnabledSupported != null) {
            boolean enable = EnabledSupported.ENABLED.equals(dependedEnabledSupported);
            
            if (enable) {
                // Example: delegate ENABLED, condensed AMBIGUOUS, enable-when-externally-enabled
                // true, not a web cylinder, AME INACTIVE and enabled true gives ENABLED. If the
                // AME state is anything other than INACTIVE, the result is NOT_ENABLED.
                enable = CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState)
                            || (isEnableWhenExternallyEnabled && !isWebCylinder);
                
                enable = enable && (AmeState.INACTIVE.equals(newAmeState)) && enabled;
            }
            
            // NOT_SUPPORTED is passed on unchanged. Any other delegate value is mapped to ENABLED
            // or NOT_ENABLED from the computed flag.
            changeableEnabledSupported.change(!EnabledSupported.NOT_SUPPORTED.equals(dependedEnabledSupported)
                    ? (enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED)
                    : EnabledSupported.NOT_SUPPORTED);
        }
    }
}
