/*
 * Groups the motion commands offered for the traversebar: two ContinuousMotionImpl objects for the
 * negative and positive directions, plus the absolute and cancel commands. Each getter returns the
 * instance passed to the constructor. ParametrizerImpl enables the continuous motions through its
 * own references, and callers of these getters see that change too.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machine.functioncontrol.motion.commands.RelativeMotion;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

class MotionCommandsImpl implements MotionCommands {
    
    private final ContinuousMotionImpl continuousMotionNegative;
    private final ContinuousMotionImpl continuousMotionPositive;
    private final SpuriousAbsoluteMotionCommand spuriousAbsoluteMotionCommand;
    private final SpuriousCancelMotionCommand spuriousCancelMotionCommand;

    /**
     * The constructor takes the negative motion first, whereas ParametrizerImpl takes the positive
     * one first. Both arguments have the same type, so swapping them here would swap the returned
     * directions with no compile error.
     */
    MotionCommandsImpl(final ContinuousMotionImpl continuousMotionNegative, final ContinuousMotionImpl continuousMotionPositive,
            final SpuriousAbsoluteMotionCommand spuriousAbsoluteMotionCommand, final SpuriousCancelMotionCommand spuriousCancelMotionCommand) {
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

    @Override
    public ContinuousMotion getContinuousMotionNegative() {
        return continuousMotionNegative;
    }

    @Override
    public ContinuousMotion getContinuousMotionPositive() {
        return continuousMotionPositive;
    }

    @Override
    public RelativeMotion getRelativeMotion() {
        throw new NotImplementedException();
    }

}
