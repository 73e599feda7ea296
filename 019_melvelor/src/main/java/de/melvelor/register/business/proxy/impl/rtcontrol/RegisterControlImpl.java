/*
 * Groups one control unit's commands with two ControlChannelImpl objects, one for the length
 * channel and one for the side channel, each built in the constructor from its half of the
 * arguments. The getters return what was built; the two process data getters forward to the
 * matching channel. RTControl makes one of these per active controlled print unit and keys it by
 * index.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.ControlChannel;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

public class RegisterControlImpl implements RegisterControl {
	private final int index; 
	private final ControlUnitCommands controlUnitCommands;
	private final ControlChannel controlChannelLength;
	private final ControlChannel controlChannelSide;
	
	/**
	 * Each pair of arguments is given length first, then side. The two members of a pair have the
	 * same type, so swapping them would quietly exchange the channels.
	 */
	public RegisterControlImpl(
			final int index,
			final ControlUnitCommands controlUnitCommands, 
			final ChannelCommands lengthChannelCommands,
			final ChannelCommands sideChannelCommands,
			final Listenable<ChannelProcessData> channelProcessDataListenableLength, 
			final Listenable<ChannelProcessData> channelProcessDataListenableSide,
			final Listenable<ChannelEvent> channelEventListenableLength,
			final Listenable<ChannelEvent> channelEventListenableSide,
			final Listenable<Integer> controlTuningFactorListenableLength,
			final Listenable<Integer> controlTuningFactorListenableSide
			) {
		
		this.index = index;
		this.controlUnitCommands = controlUnitCommands;
		
		controlChannelLength = new ControlChannelImpl(lengthChannelCommands, 
				channelProcessDataListenableLength, channelEventListenableLength,
				controlTuningFactorListenableLength);
		controlChannelSide = new ControlChannelImpl(sideChannelCommands, 
				channelProcessDataListenableSide, channelEventListenableSide,
				controlTuningFactorListenableSide);
	}

	public int getIndex() {
		return index;
	}

	public ControlUnitCommands getControlUnitCommands() {
		return controlUnitCommands;
	}
	
	/**
	 * A shortcut for getControlChannelLength().getChannelProcessDataListenable().
	 */
	public Listenable<ChannelProcessData> getChannelProcessDataListenableLength() {
		return controlChannelLength.getChannelProcessDataListenable();
	}

	public Listenable<ChannelProcessData> getChannelProcessDataListenableSide() {
		return controlChannelSide.getChannelProcessDataListenable();
	}

	public ControlChannel getControlChannelLength() {
		return controlChannelLength;
	}
	
	public ControlChannel getControlChannelSide() {
		return controlChannelSide;
	}	
}
