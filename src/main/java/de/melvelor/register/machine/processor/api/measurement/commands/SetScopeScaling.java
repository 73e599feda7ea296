/*
 * Selects a scope scaling value from an ordered set of allowed values, either directly or by
 * stepping to the next value. The current value is observable through a Listenable.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

import java.util.NavigableSet;

public interface SetScopeScaling extends Command {
    NavigableSet<Integer> getScopeScalingSet();
    int getNextScopeScalingValue();
    Listenable<Integer> getScopeScalingValueListenable();
    void setScopeScalingValue(int value) throws MachineException;
    void setScopeScalingNextValue() throws MachineException;
}
