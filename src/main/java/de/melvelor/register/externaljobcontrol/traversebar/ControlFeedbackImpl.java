/*
 * Reports the control state of one traversebar, set to MANUAL at construction. This class has no
 * method that changes it afterwards.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlFeedback;

class ControlFeedbackImpl implements ControlFeedback {

    private final DefaultPropertyManager<ControlState> controlStatePropertyManager = new DefaultPropertyManager<>(ControlFeedbackImpl.class.getName());

    public ControlFeedbackImpl() {
        // Written in the constructor, before any getter can hand out the listenable.
        controlStatePropertyManager.getChangeable().change(ControlState.MANUAL);
    }

    @Override
    public Listenable<ControlState> getControlStateListenable() {
        return controlStatePropertyManager.getListenable();
    }
}
