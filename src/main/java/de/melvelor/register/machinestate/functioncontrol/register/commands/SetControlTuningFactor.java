/*
 * A command that sets a control tuning factor given in percent, may throw MachineException, and
 * publishes a ControlTuningFactorsModel through a Listenable for observers.
 */
package de.melvelor.register.machinestate.functioncontrol.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.ControlTuningFactorsModel;
import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface SetControlTuningFactor extends Command {
    
    Listenable<ControlTuningFactorsModel> getControlTuningFactorsModelListenable();
    
    void setControlTuningFactor(Integer controlTuningFactorPercent) throws MachineException;
    
}
