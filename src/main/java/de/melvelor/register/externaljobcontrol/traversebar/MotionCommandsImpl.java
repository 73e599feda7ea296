/*
 * Bundles the motion commands of one traversebar. These are the two continuous motion commands for
 * the negative and positive direction, plus fixed command objects returned for absolute motion and
 * cancel motion. Relative motion is not provided, and its getter throws
 * UnsupportedOperationException on every call.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;

class MotionCommandsImpl implements MotionCommands {
    /**
     * Set from the constructor; TraversebarsImpl hands these same two objects to the traversebar's
     * parametrizer as well.
     */
    private final ContinuousMotionImpl continuousMotionNegative;
    private final ContinuousMotionImpl continuousMotionPositive;
    private final SpuriousAbsoluteMotionCommand spuriousAbsoluteMotionCommand;
    private final SpuriousCancelMotionCommand spuriousCancelMotionCommand;

    /**
     * 
     * @param continuousMotionNegative The continuousMotion in negative direction of the traversebar.
     * @param continuousMotionPositive The continuousMotion in positive direction of the traversebar.
     * @param spuriousAbsoluteMotionCommand Returned as the absolute motion command.
     * @param spuriousCancelMotionCommand Returned as the cancel motion command.
     */
    MotionCommandsImpl(final ContinuousMotionImpl continuousMotionNegative, final ContinuousMotionImpl continuousMotionPositive, final SpuriousAbsoluteMotionCommand spuriousAbsoluteMotionCommand, final SpuriousCancelMotionCommand spuriousCancelMotionCommand) {
        super();
        this.continuousMotionNegative = continuousMotionNegative;
        this.continuousMotionPositive = continuousMotionPositive;
        this.spuriousAbsoluteMotionCommand = spuriousAbsoluteMotionCommand;
        this.spuriousCancelMotionCommand = spuriousCancelMotionCommand;
    }

    @Override
    public AbsoluteMotion getAbsoluteMotion() {
        return this.spuriousAbsoluteMotionCommand;
    }

    @Override
    public CancelMotion getCancelMotion() {
        return this.spuriousCancelMotionCommand;
    }

    /**
     * Returns the negative-direction command given to the constructor, exposed through the
     * ContinuousMotion interface.
     */
    public ContinuousMotion getContinuousMotionNegative() {
        return continuousMotionNegative;
    }

    /**
     * Returns the positive-direction command given to the constructor.
     */
    public ContinuousMotion getContinuousMotionPositive() {
        return continuousMotionPositive;
    }

    @Override
    public RelativeMotion getRelativeMotion() {
        // Every call throws, so only the continuous, absolute and cancel getters return a usable
        // command.
        throw new UnsupportedOperationException();
    }
}
