package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.ControlChannel;

import java.util.HashSet;
import java.util.Set;

/**
 * Controller maintaining control channels with their current externally enabled-states and providing
 * methods and a listenable to work with and query the condensed {@link CondensedExternallyEnabledState}.
 * 
 */
class CondensedExternallyEnabledStateController {
    
    /**
     * After either add method, a channel is in at most one of the two sets, because each method
     * removes it from the other set. This relies on the equals and hashCode of ControlChannel.
     */
    private final Set<ControlChannel> externallyEnabledSet = new HashSet<>();
    
    private final Set<ControlChannel> externallyDisabledSet = new HashSet<>();
    
    private final DefaultPropertyManager<CondensedExternallyEnabledState> externallyEnabledStateManager = 
            new DefaultPropertyManager<CondensedExternallyEnabledState>(CondensedExternallyEnabledStateController.class.getSimpleName());
    
    Listenable<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListenable() {
        return externallyEnabledStateManager.getListenable();
    }
    
    /**
     * Adds a control channel the enabled-state is collected to the set of enabled control channels respectively removing it from the disabled one.
     * 
     * @param controlChannel Non-null {@link ControlChannel}.
     */
    void addToEnabledControlChannels(ControlChannel controlChannel) {
        externallyEnabledSet.add(controlChannel);
        externallyDisabledSet.remove(controlChannel);
        updateExternallyEnabledState();
    }

    /**
     * Adds a control channel the enabled-state is collected to the set of disabled control channels respectively removing it from the enabled one.
     * 
     * @param controlChannel Non-null {@link ControlChannel}.
     */
    void addToDisabledControlChannels(ControlChannel controlChannel) {
        externallyEnabledSet.remove(controlChannel);
        externallyDisabledSet.add(controlChannel);
        updateExternallyEnabledState();
    }
    
    /**
     * Toggles the controller mode of every currently disabled control channel whose toggle command
     * is {@link EnabledSupported#ENABLED}.
     * 
     * @throws MachineException Non-interrupt exception thrown.
     */
    void enableAllDisabledControlChannels() throws MachineException {
        
        // Iterates over a copy so that a toggle which synchronously moves a channel into the
        // enabled set does not change the set being iterated.
        Set<ControlChannel> disabledControlChannels = new HashSet<>(externallyDisabledSet);
        
        for (ControlChannel disabledControlChannel : disabledControlChannels) {
            NoParameterCommand toggleControllerMode = disabledControlChannel.getCommands().getToggleControllerMode();
            
            // Channels whose toggle command is NOT_ENABLED, NOT_SUPPORTED or null are skipped.
            // Calling equals on the constant keeps a null value from throwing.
            if (EnabledSupported.ENABLED.equals(toggleControllerMode.getEnabledSupportedListenable().readAdmitNullValue())) {
                // An exception here stops the toggles of the remaining channels.
                toggleControllerMode.execute();
            }
        }
    }
    
    /**
     * Example: 2 enabled and 1 disabled gives AMBIGUOUS, 0 enabled and 3 disabled gives
     * ALL_EXTERNALLY_DISABLED. With no channels at all the result is AMBIGUOUS.
     */
    private void updateExternallyEnabledState() {
        
        if (externallyEnabledSet.isEmpty() && !externallyDisabledSet.isEmpty()) {
            externallyEnabledStateManager.getChangeable().change(CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED);
            
        } else if (!externallyEnabledSet.isEmpty() && externallyDisabledSet.isEmpty()) {
            externallyEnabledStateManager.getChangeable().change(CondensedExternallyEnabledState.ALL_EXTERNALLY_ENABLED);
            
        } else {
            externallyEnabledStateManager.getChangeable().change(CondensedExternallyEnabledState.AMBIGUOUS);
        }
    }
}
