/*
 * Bundles the command object and three listenables (process data, events and tuning factor) of one
 * control channel, as handed in at construction, and returns each unchanged through its getters.
 * It keeps no other state and acts on nothing itself. RegisterControlImpl builds one of these for
 * the length channel and one for the side channel of each control unit.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.ControlChannel;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * This class is package private and shall not be used outside the package.
 */
class ControlChannelImpl implements ControlChannel {
	
	private final ChannelCommands commands;
	private final Listenable<ChannelEvent> channelEventListenable;
	private final Listenable<ChannelProcessData> channelProcessDataListenable;
	private final Listenable<Integer> controlTuningFactorListenable;

	/**
	 * The process data listenable comes before the event listenable here, unlike the field order.
	 * No argument is checked. As RTControl builds them, the channel commands and the tuning factor
	 * listenable are passed without a null check, so those fields may hold null.
	 */
	ControlChannelImpl(final ChannelCommands commands, 
			final Listenable<ChannelProcessData> channelProcessDataListenable, 
			final Listenable<ChannelEvent> channelEventListenable,
			final Listenable<Integer> controlTuningFactorListenable) {
		
		this.commands = commands;
		this.channelEventListenable = channelEventListenable;
		this.channelProcessDataListenable = channelProcessDataListenable;
		this.controlTuningFactorListenable = controlTuningFactorListenable;
	}

	public Listenable<ChannelEvent> getChannelEventListenable() {
		return channelEventListenable;
	}
	
	public Listenable<ChannelProcessData> getChannelProcessDataListenable() {
		return channelProcessDataListenable;
	}
	
	public ChannelCommands getCommands() {
		return commands;
	}
	
	public Listenable<Integer> getControlTuningFactorListenable() {
		return controlTuningFactorListenable;
	}
}
