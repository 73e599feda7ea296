package de.melvelor.register.presetting;

import java.util.Collection;

/**
 * Controller for movements like calibration, presetting, etc. for a multitude of axis
 * The controller for a single axis is a {@link MotionController} and provides
 * for example absolute- and indexes-movements.
 */
public interface MultiplePositioningController
{
	/**
	 * Add a listener for multiple movements
	 * 
	 * @param lifecycleListener
	 */
	void addLifecycleListener(MultiplePositioningLifecycleListener lifecycleListener);
	
	/**
	 * Get the command for starting the (controlled) movement
	 */
	MultiplePositioningCommand getStartMultiplePositioning();

	/**
	 * Get the command for stopping the (controlled) movement (that is getting
	 * into the target position)
	 */
	MultiplePositioningCommand getStopMultiplePositioning();

	/**
	 * Remove a listener for multiple movements
	 * 
	 * @param lifecycleListener
	 */
	void removeLifecycleListener(MultiplePositioningLifecycleListener lifecycleListener);
	
	/**
	 * Get the positioning type this controller will try to perform.
	 * Those who are not available for a specific printing job, will not
	 * be in the result.
	 */
	Collection<PositioningType> getAvailablePositioningTypes();
}
