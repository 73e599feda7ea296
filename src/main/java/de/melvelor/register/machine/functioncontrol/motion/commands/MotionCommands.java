/*
 * Collects the motion commands for one axis; the two continuous motions share one interface, and
 * the getter used picks the direction.
 */
package de.melvelor.register.machine.functioncontrol.motion.commands;

/**
 * Associates the commands regarding to motion.
 * 
 */
public interface MotionCommands {

	public AbsoluteMotion getAbsoluteMotion();

	public RelativeMotion getRelativeMotion();

	public CancelMotion getCancelMotion();

	public ContinuousMotion getContinuousMotionPositive();

	public ContinuousMotion getContinuousMotionNegative();

}
