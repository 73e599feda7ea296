/*
 * Turns each PLC traversebar status update into a control state, AUTO when the auto-mode flag is
 * set and MANUAL otherwise, and publishes it through a property. No change is made before the
 * first update arrives, and the presetting and limit flags are ignored.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.traversebar.controller.ControlFeedback;

class ControlFeedbackImpl implements ControlFeedback, ChangedHandler<TraversebarFeedbackTransferObject> {

    private DefaultPropertyManager<ControlFeedback.ControlState> modeStateManager =
            new DefaultPropertyManager<ControlFeedback.ControlState>(ControlFeedbackImpl.class.getSimpleName());

    @Override
    public Listenable<ControlFeedback.ControlState> getControlStateListenable() {
        return modeStateManager.getListenable();
    }

    @Override
    public void changed(TraversebarFeedbackTransferObject feedback) {
        if (feedback.getAutoModeActive()){
            modeStateManager.getChangeable().change(ControlState.AUTO);
        }
        else{
            modeStateManager.getChangeable().change(ControlState.MANUAL);
        }
    }
}
