/*
 * Bundles what one register control channel offers: its commands, listenable process data,
 * listenable channel events and a listenable tuning factor.
 */
package de.melvelor.register.machine.functioncontrol.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * Defines a control channel.
 * 
 */
public interface ControlChannel {

	public ChannelCommands getCommands();

	public Listenable<ChannelProcessData> getChannelProcessDataListenable();

	/**
	 * ChannelEvent has values for set value transferred to distance and set value reset, matching
	 * the names of two commands in ChannelCommands.
	 */
	public Listenable<ChannelEvent> getChannelEventListenable();

	/**
	 * @return Control tuning factor in percent
	 */
	public Listenable<Integer> getControlTuningFactorListenable();

}
