package de.melvelor.register.machine.processor.api.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

/**
 * Provides the interfaces for a register controller (side and length) plus some
 * listenables.
 */
public interface RegisterControl {

	/**
	 * Get the index of the register control within the register.
	 * 
	 * @return the index.
	 */
	int getIndex();

	/**
	 * Get the register control's length controll.
	 * 
	 * @return the {@link ControlChannel} for the length axis.
	 */
	ControlChannel getControlChannelLength();

	/**
	 * Get the register control's side controll.
	 * 
	 * @return the {@link ControlChannel} for the side axis.
	 */
	ControlChannel getControlChannelSide();

	/**
	 * This listenable gets feedback whether the cylinder is up or down after a
	 * command trigger.
	 * 
	 * @return the {@link Listenable} related to the cylinder state: up -> false /
	 *         down -> true.
	 */
	Listenable<Boolean> getCylinderCylinderActiveListenable();

	/**
	 * This listenable gets feedback about various information about the current
	 * channel.
	 * 
	 * @return the {@link Listenable} related to this measurand.
	 */
	Listenable<Measurand> getMeasurandListenable();

	/**
	 * This listenable gets feedback about the current state of the arrow keys
	 * mode
	 * 
	 * @return the {@link Listenable} related to this arrow keys mode.
	 */
	Listenable<ArrowKeysMode> getArrowKeysModeListenable();

	/**
	 * Get all {@link ControlUnitCommands}.
	 * 
	 * @return all {@link ControlUnitCommands}.
	 */
	ControlUnitCommands getControlUnitCommands();
}
