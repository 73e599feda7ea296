package de.melvelor.register.machine.processor.api.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Command for one channel's tuning factor. Valid values follow the model published by the
 * listenable, which changes with the program recipe.
 */
public interface SetControlTuningFactor extends Command {

	/**
	 * Set the control (tuning) factor for motor velocity control as percentage in
	 * range [-100; 100].
	 * */
	void setControlTuningFactor(Integer factor) throws MachineException;
	
	/**
	 * This listenable restricts the control tuning factor range 
	 * (min, max and step size dependent to the current program recipe).
	 * 
	 * @return the listenable listening for {@link ControlTuningFactorsModel} changes.
	 */
	Listenable<ControlTuningFactorsModel> getControlTuningFactorsModelListenable();
}
