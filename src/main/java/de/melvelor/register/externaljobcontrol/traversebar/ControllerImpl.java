/*
 * Joins control and motion access for one traversebar. The getters return the ControlControl and
 * MotionControl given at construction, which TraversebarsImpl builds per unit.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlControl;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.machine.processor.api.motion.MotionControl;

class ControllerImpl implements Controller {

    /**
     * Typed as interfaces here, unlike ControlControlImpl and MotionControlImpl, which keep
     * concrete field types.
     */
    private final ControlControl controlControl;
    private final MotionControl motionControl;

    ControllerImpl(ControlControl controlControl, MotionControl motionControl) {
        this.controlControl = controlControl;
        this.motionControl = motionControl;
    }

    @Override
    public ControlControl getControlControl() {
        return controlControl;
    }

    @Override
    public MotionControl getMotionControl() {
        return motionControl;
    }

    @Override
    public void setActivationState(ActivationState state) throws TraversebarException {

    }
}
