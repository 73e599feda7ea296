package de.melvelor.register.machine.processor.api.motion;

/**
 * Motion controlled entities should implement this interface.
 */
public interface MotionControllable {

	/**
	 * Get the motion panel {@link MotionControl} corresponding to the length
	 * axis within the passed position.
	 * 
	 * @param position
	 *            The position of the length motion panel (clamping concept
	 *            specific).
	 * @return the {@link MotionControl} of the specified position.
	 */
	MotionControl getLengthMotionControl(int position);

	/**
	 * Get the motion panel {@link MotionControl} corresponding to the side axis
	 * within the passed position.
	 * 
	 * @param position
	 *            The position of the side motion panel (clamping concept
	 *            specific).
	 * @return the {@link MotionControl} of the specified position.
	 */
	MotionControl getSideMotionControl(int position);
}
