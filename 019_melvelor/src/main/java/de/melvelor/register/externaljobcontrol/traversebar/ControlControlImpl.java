/*
 * Pairs a ControlCommandsImpl and a ControlFeedbackImpl into one ControlControl and hands both out
 * under their interface types. The getters return the constructor's instances unchanged, so every
 * caller shares them.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.traversebar.controller.ControlCommands;
import de.melvelor.register.traversebar.controller.ControlControl;
import de.melvelor.register.traversebar.controller.ControlFeedback;

class ControlControlImpl implements ControlControl {

    private final ControlCommandsImpl controlCommands;
    private final ControlFeedbackImpl controlFeedback;

    ControlControlImpl(final ControlCommandsImpl controlCommands, final ControlFeedbackImpl controlFeedback) {
        this.controlCommands = controlCommands;
        this.controlFeedback = controlFeedback;
    }

    @Override
    public ControlCommands getControlCommands() {
        return controlCommands;
    }

    @Override
    public ControlFeedback getControlFeedback() {
        return controlFeedback;
    }

}
