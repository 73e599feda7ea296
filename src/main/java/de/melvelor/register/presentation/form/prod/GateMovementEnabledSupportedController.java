/*
 * Derives one enabled or not-enabled value for gate movement and publishes it through a property
 * manager; the result is never NOT_SUPPORTED. The inputs are the command's own enabled/supported
 * state, whether a live image is available, and the controller states of the length and side
 * channels. Each listener stores its input and recomputes, and setLiveImageAvailable and
 * resetState also recompute. The channel-active setters only store their value, so they take
 * effect at the next recompute. resetState puts every input back to its initial value and
 * publishes the result.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

/**
 * Enabled/supported state of the gate movement for length pregate and side gates
 * 
 *
 */
class GateMovementEnabledSupportedController {
    /**
     * Consumers read the derived value through getListenable.
     */
    private final DefaultPropertyManager<EnabledSupported> dpm = new DefaultPropertyManager<EnabledSupported>(
            GateMovementEnabledSupportedController.class.getSimpleName());
    
    private EnabledSupported commandEnabledSupported;
    private boolean isLiveImageAvailable;
    private boolean isLengthChannelActive;
    /**
     * Boxed so that null can mean no controller state received yet; only TRUE satisfies the check
     * in the recompute.
     */
    private Boolean isLengthChannelExternallyDisabled;
    private boolean isSideChannelActive;
    private Boolean isSideChannelExternallyDisabled;
    
    private final Listener<EnabledSupported> commandEnabledSupportedListener = new Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported property) {
            commandEnabledSupported = property;
            updateGateMovementEnabledSupported();
        }
    };
    
    private final Listener<ControllerState> lengthChannelControllerStateListener = new Listener<ControllerState>() {
        @Override
        public void changed(ControllerState controllerState) {
            isLengthChannelExternallyDisabled = controllerState.isExternallyDisabled();
            updateGateMovementEnabledSupported();
        }
    }; 
    
    private final Listener<ControllerState> sideChannelControllerStateListener = new Listener<ControllerState>() {
        @Override
        public void changed(ControllerState controllerState) {
            isSideChannelExternallyDisabled = controllerState.isExternallyDisabled();
            updateGateMovementEnabledSupported();
        }
    };
    
    Listenable<EnabledSupported> getListenable(){
        return dpm.getListenable();
    }
    
    Listener<EnabledSupported> getCommandEnabledSupportedListener(){
        return commandEnabledSupportedListener;
    }
    
    Listener<ControllerState> getLengthChannelControllerStateListener() {
        return lengthChannelControllerStateListener;
    }
    
    Listener<ControllerState> getSideChannelControllerStateListener() {
        return sideChannelControllerStateListener;
    }
    
    void setLengthChannelActive(boolean isLengthChannelActive) {
        this.isLengthChannelActive = isLengthChannelActive;
    }
    
    void setSideChannelActive(boolean isSideChannelActive) {
        this.isSideChannelActive = isSideChannelActive;
    }
    
    void setLiveImageAvailable(boolean isLiveImageAvailable) {
        this.isLiveImageAvailable = isLiveImageAvailable;
        updateGateMovementEnabledSupported();
    }
    
    void resetState() {
        commandEnabledSupported = null;
        isLiveImageAvailable = false;
        
        // insert initial values for controller states (not supported / enabled unknown)
        isLengthChannelActive = false;
        isLengthChannelExternallyDisabled = null;
        isSideChannelActive = false;
        isSideChannelExternallyDisabled = null;
        
        updateGateMovementEnabledSupported();
    }
    
    private void updateGateMovementEnabledSupported() {
        // Enabled only when a live image is available, the command reports ENABLED, and each
        // active channel is reported externally disabled; an inactive channel adds no condition.
        // Example: the length channel is active with its state still null, the side channel is
        // inactive, and both image and command are fine, which gives NOT_ENABLED. Once the length
        // state reports externally disabled, the result becomes ENABLED.
        boolean enable = isLiveImageAvailable && EnabledSupported.ENABLED.equals(commandEnabledSupported)
        && (!isLengthChannelActive || (isLengthChannelActive && Boolean.TRUE.equals(isLengthChannelExternallyDisabled)))
        && (!isSideChannelActive || (isSideChannelActive && Boolean.TRUE.equals(isSideChannelExternallyDisabled)));

        dpm.getChangeable().change(enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

}
