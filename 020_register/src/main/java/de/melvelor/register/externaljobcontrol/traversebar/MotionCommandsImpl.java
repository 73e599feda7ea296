/*
 * Bundles the motion commands of one traversebar: the two continuous motions, one per direction,
 * carry the working commands, while absolute and cancel motion come from placeholder objects that
 * report NOT_SUPPORTED. TraversebarsImpl builds and wires each instance and hands the same
 * continuous motion objects to ParametrizerImpl, so enabling them there changes the state of what
 * these getters return.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

class MotionCommandsImpl implements MotionCommands {

    /**
     * Moves toward OPERATORSIDE, while the positive one moves toward DRIVESIDE, as
     * TraversebarsImpl sets them up.
     */
    private final ContinuousMotionImpl continuousMotionNegative;
    private final ContinuousMotionImpl continuousMotionPositive;
    private final SpuriousAbsoluteMotionCommand spuriousAbsoluteMotionCommand;
    private final SpuriousCancelMotionCommand spuriousCancelMotionCommand;

    MotionCommandsImpl(ContinuousMotionImpl continuousMotionNegative, ContinuousMotionImpl continuousMotionPositive, SpuriousAbsoluteMotionCommand spuriousAbsoluteMotionCommand, SpuriousCancelMotionCommand spuriousCancelMotionCommand) {
        this.continuousMotionNegative = continuousMotionNegative;
        this.continuousMotionPositive = continuousMotionPositive;
        this.spuriousAbsoluteMotionCommand = spuriousAbsoluteMotionCommand;
        this.spuriousCancelMotionCommand = spuriousCancelMotionCommand;
    }

    @Override
    public AbsoluteMotion getAbsoluteMotion() {
        return spuriousAbsoluteMotionCommand;
    }

    @Override
    public CancelMotion getCancelMotion() {
        return spuriousCancelMotionCommand;
    }

    public ContinuousMotion getContinuousMotionNegative() {
        return continuousMotionNegative;
    }

    public ContinuousMotion getContinuousMotionPositive() {
        return continuousMotionPositive;
    }

    @Override
    public RelativeMotion getRelativeMotion() {
        throw new NotImplementedException();
    }
}
