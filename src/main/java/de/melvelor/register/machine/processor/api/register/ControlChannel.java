package de.melvelor.register.machine.processor.api.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;

/**
 * Provides the interfaces for a channel controller (side and length).
 */
public interface ControlChannel {

	/**
	 * Get the {@link ChannelCommands} related to the control channel.
	 * 
	 * @return the {@link ChannelCommands}
	 */
	ChannelCommands getCommands();

	/**
	 * Get the {@link Listenable} containing the {@link ControllerState}.
	 * 
	 * @return the {@link Listenable} containing the {@link ControllerState}.
	 */
	Listenable<ControllerState> getControllerStateListenable();

	/**
	 * Get the {@link Listenable} containing the insetter level value.
	 * 
	 * @return the {@link Listenable} containing the insetter level value.
	 */
	Listenable<Integer> getInsetterLevelListenable();

	/**
	 * Get the {@link Listenable} containing the {@link ChannelSetValues}.
	 * 
	 * @return the {@link Listenable} containing the {@link ChannelSetValues}.
	 */
	Listenable<ChannelSetValues> getChannelSetValuesListenable();
	
	/**
	 * Get the {@link Listenable} containing the control tuning factor (in percent).
	 * 
	 * @return the {@link Listenable} containing the control tuning factor (in percent).
	 */
	Listenable<Integer> getControlTuningFactorListenable();
	
	/**
	 * Get the {@link Listenable} containing the {@link MeasurandState}.
	 * 
	 * @return the {@link Listenable} containing the {@link MeasurandState}.
	 */
	Listenable<MeasurandState> getMeasurandStateListenable();
}
