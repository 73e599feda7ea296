package de.melvelor.register.machine.functioncontrol.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.ControlTuningFactorsModel;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

/**
 * Command for setting the control tuning factor.
 * 
 */
public interface SetControlTuningFactor extends Command {

	/**
	 * @param percent
	 *                tuning factor in percent.
	 */
	public void setControlTuningFactor(Integer percent) throws MachineException;

	/**
	 * The allowed factors come as a listenable model, separate from the static
	 * ControlTuningFactors set.
	 */
	public Listenable<ControlTuningFactorsModel> getControlTuningFactorsModelListenable();

}
