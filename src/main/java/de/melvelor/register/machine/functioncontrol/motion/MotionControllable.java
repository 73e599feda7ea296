/*
 * Hands out a separate MotionControl for side and for length, each selected by channel index.
 */
package de.melvelor.register.machine.functioncontrol.motion;

/**
 * Marks a class as motion-controllable.
 * 
 */
public interface MotionControllable {

	public MotionControl getSideMotionControl(int channelIndex);

	public MotionControl getLengthMotionControl(int channelIndex);

}
