/*
 * Holds one register control unit as an immutable set of parts. The constructor builds two
 * ControlChannelImpl objects, one for length and one for side. Each channel combines that axis's
 * commands, feedback and tuning-factor listenable. The cylinder, measurand and arrow-key
 * listenables pass through unchanged, and every getter returns the instance fixed at construction.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedback;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

public class RegisterControlImpl implements RegisterControl {

	/**
	 * Stored as given, with no range check; it identifies this unit within the collection that
	 * getRegisterControl serves.
	 */
	private final int index;
	private final ControlUnitCommands controlUnitCommands;

	private final ControlChannel controlChannelLength;
	private final ControlChannel controlChannelSide;
	private final Listenable<Boolean> cylinderCylinderActiveListenable;
	private final Listenable<Measurand> measurandListenable;
	private final Listenable<ArrowKeysMode> arrowKeysModeListenable;
	
	/**
	 * Arguments are paired by position, so commands, feedback and tuning factor for length form
	 * one channel, and the side arguments form the other. Swapping two arguments of the same type
	 * still compiles but mixes the two axes.
	 */
	public RegisterControlImpl(
			int index,
			ControlUnitCommands controlUnitCommands,
			
			ChannelCommands lengthChannelCommands,
			ChannelCommands sideChannelCommands,

			Listenable<Integer> controlTuningFactorListenableLength,
			Listenable<Integer> controlTuningFactorListenableSide,
			ChannelFeedback lengthChannelFeedback,
			ChannelFeedback sideChannelFeedback,
			Listenable<Boolean> cylinderCylinderActiveListenable,
			Listenable<Measurand> measurandListenable,
			Listenable<ArrowKeysMode> arrowKeysModeListenable) {
		
		this.index = index;
		this.controlUnitCommands = controlUnitCommands;
		
		// The channels are created once here, so repeated getter calls return the same channel
		// objects.
		controlChannelLength = new ControlChannelImpl(
				lengthChannelCommands, lengthChannelFeedback,
				controlTuningFactorListenableLength);
		controlChannelSide = new ControlChannelImpl(
				sideChannelCommands, sideChannelFeedback,
				controlTuningFactorListenableSide);
		// No null checks are made, so a null listenable is passed on to callers of the getter as
		// is.
		this.cylinderCylinderActiveListenable = cylinderCylinderActiveListenable;
		this.measurandListenable = measurandListenable;
		this.arrowKeysModeListenable = arrowKeysModeListenable;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public ControlUnitCommands getControlUnitCommands() {
		return controlUnitCommands;
	}

	@Override
	public ControlChannel getControlChannelLength() {
		return controlChannelLength;
	}

	@Override
	public ControlChannel getControlChannelSide() {
		return controlChannelSide;
	}

	@Override
	public Listenable<Boolean> getCylinderCylinderActiveListenable() {
		return cylinderCylinderActiveListenable;
	}
	
	@Override
	public Listenable<Measurand> getMeasurandListenable() {
		return measurandListenable;
	}

	@Override
	public Listenable<ArrowKeysMode> getArrowKeysModeListenable() {
		return arrowKeysModeListenable;
	}
}
