/*
 * Turns each feedback struct read from the PLC into an AUTO or MANUAL control state and publishes
 * it through a property manager, so listeners on the listenable see mode changes. TraversebarImpl
 * registers this object as the read-service change handler for the mode-status variable.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlFeedback;

/**
 * Implements the interface {@link ControlFeedback}: It allows to retrieve the current mode of the
 * traversebar from the PLC
 */
class ControlFeedbackImpl implements ControlFeedback, ChangedHandler<TraversebarFeedbackTransferObject> {
    /**
     * One manager backs both the listenable handed out to listeners and the changeable written in
     * changed().
     */
    private DefaultPropertyManager<ControlState> modeStateManager = new DefaultPropertyManager<ControlState>(ControlFeedbackImpl.class.getSimpleName());

    @Override
    public Listenable<ControlState> getControlStateListenable() {
        return modeStateManager.getListenable();
    }

    @Override
    public void changed(TraversebarFeedbackTransferObject feedback) {
        // Only the auto-mode flag decides the state. Any feedback with it false maps to MANUAL,
        // even when the presetting or limit flags are set.
        if (feedback.getAutoModeActive()) {
            modeStateManager.getChangeable().change(ControlState.AUTO);
        } else {
            modeStateManager.getChangeable().change(ControlState.MANUAL);
        }
    }
}
