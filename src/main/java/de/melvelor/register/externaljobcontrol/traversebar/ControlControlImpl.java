/*
 * Pairs the control commands with the control feedback of one traversebar, so a controller can
 * expose both through one object. The fields keep the concrete types, while the getters return the
 * interface types.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.component.traversebar.api.controller.ControlCommands;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlControl;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlFeedback;

class ControlControlImpl implements ControlControl {

    private final ControlCommandsImpl controlCommands;
    private final ControlFeedbackImpl controlFeedback;

    ControlControlImpl(ControlCommandsImpl controlCommands, ControlFeedbackImpl controlFeedback) {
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
