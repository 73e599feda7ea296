/*
 * Exposes one control channel through ControlChannel by delegation. Commands and the tuning-factor
 * listenable are returned as passed in. Controller state, set values, insetter level and measurand
 * state all come from the ChannelFeedback. The class holds no state beyond these three references.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedback;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;

class ControlChannelImpl implements ControlChannel
{
	private final ChannelCommands commands;
	private final ChannelFeedback channelFeedback;
	/**
	 * Passed in separately rather than taken from channelFeedback, so it can come from a different
	 * source than the other feedback values.
	 */
	private final Listenable<Integer> controlTuningFactorListenable;

	ControlChannelImpl(ChannelCommands commands, ChannelFeedback channelFeedback, 
		Listenable<Integer> controlTuningFactorListenable)
	{
		this.commands = commands;
		this.channelFeedback = channelFeedback;
		this.controlTuningFactorListenable = controlTuningFactorListenable;
	}

	@Override
	public Listenable<ControllerState> getControllerStateListenable()
	{
		return channelFeedback.getControllerStateListenable();
	}

	@Override
	public Listenable<ChannelSetValues> getChannelSetValuesListenable()
	{
		return channelFeedback.getChannelSetValuesListenable();
	}

	@Override
	public ChannelCommands getCommands()
	{
		return commands;
	}

	@Override
	public Listenable<Integer> getControlTuningFactorListenable()
	{
		return controlTuningFactorListenable;
	}

	@Override
	public Listenable<Integer> getInsetterLevelListenable()
	{
		return channelFeedback.getInsetterLevelListenable();
	}

	public Listenable<MeasurandState> getMeasurandStateListenable()
	{
		return channelFeedback.getMeasurandStateListenable();
	}
}
