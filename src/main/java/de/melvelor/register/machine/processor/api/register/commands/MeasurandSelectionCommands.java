package de.melvelor.register.machine.processor.api.register.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Contains all commands related to a {@link RegisterControl}.
 */
public interface MeasurandSelectionCommands {

	/**
	 * Sequential J-key - toggle between SC & GC.
	 * <ul>
	 * <li><b>SC [single control]</b>= measurand selected sequentially, the
	 * left LED flashes.
	 * <li><b>GC [group control]</b>= measurand selected sequentially, the right
	 * LED flashes.
	 * </ul>
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getSequential();

	/**
	 * Fix F-key - toggle between 2LC & RC.
	 * <ul>
	 * <li><b>2LC [two left channels]</b>= measurand fixed on the left channel,
	 * the left LED is permanently on.
	 * <li><b>RC [right channel]</b>= measurand fixed on the right channel, the
	 * right LED is permanently on.
	 * </ul>
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getFix();

	/**
	 * Automatically A-key.
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getAutomatically();

	/**
	 * Automatically become active if a channel is activated. In the selection
	 * mode "Sequential", the activation sequence is left before right. In the
	 * selection mode "Fix 2LC (two left channels)", the activation sequence is
	 * left before right and in the selection mode "Fix RC" the activation
	 * sequence is right before left.
	 * <p>
	 * In the above mentioned modes the measurand will be selected displayed on
	 * the channel that was activated first.
	 * 
	 * <ul>
	 * <li><b>no active</b>= both LEDs display steady
	 * <li><b>to enable</b>= both LEDs flash at regular intervals, short flash
	 * <li><b>to approximate</b>= both LEDs flash at a high frequency, almost
	 * steady
	 * <li><b>in increment</b>= both LEDs flash at intervals, long flash
	 * </ul>
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getDefault();
}
