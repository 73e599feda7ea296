/*
 * Ties a ControlControl and a MotionControl together as the traversebar Controller and returns the
 * instances given to the constructor. With the other classes in this package it forms the control,
 * motion and feedback tree that callers navigate down from the controller.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.traversebar.TraversebarException;
import de.melvelor.register.traversebar.controller.ControlControl;
import de.melvelor.register.traversebar.controller.Controller;

class ControllerImpl implements Controller {
    private final ControlControl controlControl;
    private final MotionControl motionControl;

    ControllerImpl(final ControlControl controlControl, final MotionControl motionControl) {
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
    public void setActivationState(final ActivationState state) throws TraversebarException {
        // nothing to do here yet!
    }
}
