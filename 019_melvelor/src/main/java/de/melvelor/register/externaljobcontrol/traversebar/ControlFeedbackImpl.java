/*
 * Reports the traversebar control state through a listenable property that starts at MANUAL. Only
 * the constructor writes it, so within this class the state stays MANUAL.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.traversebar.controller.ControlFeedback;

class ControlFeedbackImpl implements ControlFeedback {

    private final DefaultPropertyManager<ControlState> controlStatePropertyManager = new DefaultPropertyManager<>(
            ControlFeedbackImpl.class.getName());

    public ControlFeedbackImpl() {
        controlStatePropertyManager.getChangeable().change(ControlState.MANUAL);
    }

    @Override
    public Listenable<ControlState> getControlStateListenable() {
        return controlStatePropertyManager.getListenable();
    }
}
