/*
 * Switches automatic scope scaling on or off and exposes the current auto state as an observable
 * Listenable; setting the state can throw MachineException.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

public interface SetScopeScalingAuto extends Command {
    void setAuto(boolean auto) throws MachineException;
    Listenable<Boolean> getAutoListenable();
}
