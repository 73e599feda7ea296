package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * Process data for a register control channel.
 * 
 */
public interface ChannelProcessData {

	public int getSetValue();

	public int getInsetterLevelValue();

	/**
	 * Subtypes shown are MeasurandAvailable and MeasurandNotAvailable; test the type before
	 * casting.
	 */
	public MeasurandState getMeasurandState();

	public int getSetValueFix();

	public int getSetValueSequential();

	public MeasurandSelection getMeasurandSelection();

	public MeasurandSelectionMode getMeasurandSelectionMode();

	public ArrowKeysMode getArrowKeysMode();

	public ControllerState getControllerState();

	public boolean isExternallyDisabled();

	/**
	 * Measurand selection.
	 * 
	 */
	public enum MeasurandSelection {

		/**
		 * Only two values; MeasurandSelectionMode adds UNKNOWN and AUTOMATICALLY.
		 */
		SEQUENTIAL, FIX

	};

	/**
	 * Mode for the register control arrow keys.
	 * 
	 */
	public enum ArrowKeysMode {

		MOTOR, SET_VALUE, INSETTER_LEVEL

	}

}
