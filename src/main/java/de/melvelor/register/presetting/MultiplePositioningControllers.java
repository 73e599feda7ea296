package de.melvelor.register.presetting;

/**
 * This defines the controllers for multiple-performing different positioning
 * tasks, like multi-presetting or multi-referencing.
 */
public interface MultiplePositioningControllers
{
	/**
	 * Gets all multi-presetting-controller, e. g. for lengths, sided, and/or
	 * traversebar positioning.
	 * 
	 * @return the corresponding multi-positioning-controller.
	 */
	MultiplePositioningController getMultiplePresettingController();

	/**
	 * Gets the referencing-controller for lengths and/or sides.
	 * 
	 * @return the corresponding referencing-controller.
	 */
	MultiplePositioningController getMultipleReferencingController();
}
