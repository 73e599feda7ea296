package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * This interface reflects the measurand specific information.
 */
public interface Measurand {

	/**
	 * Which step-size selection is selected? (could be "Sequential", "Fix RC" or
	 * "Fix 2LC")
	 * 
	 * @return the selected {@link MeasurandSelection}.
	 */
	MeasurandSelection getMeasurandSelection();

	/**
	 * Which selection-mode is currently active?
	 * 
	 * @return the currently active {@link MeasurandSelectionMode}.
	 */
	MeasurandSelectionMode getMeasurandSelectionMode();

	/**
	 * Which step-size selection is selected? (could be "Sequential", "Fix RC" or
	 * "Fix 2LC")
	 */
	public enum MeasurandSelection {

		/**
		 * The selection mode is *sequential*.
		 */
		SEQUENTIAL,

		/**
		 * The selection mode is *fix*.
		 */
		FIX,
	}
}
