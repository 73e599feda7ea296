/*
 * Declares the listeners a FixColourPosition depends on: one for the collection of machine
 * components, one for the last valid fix colour position among participating units, and, for each
 * machine component, one for its processing category and one for its participation flag.
 */
package de.melvelor.register.model.elements.machine;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.Dependencies;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

import java.util.Collection;

public interface FixColourPositionDependencies extends Dependencies<FixColourPosition> {
	
	public Listenable.Listener<Collection<MachineComponent>> getMachineUnitCollectionListener();
	
	public Listenable.Listener<LastValidPositionForFixColourUnitAmongParticipatingUnits> getLastValidPositionForFixColourUnitListener();
	
	/**
	 * Requested per machine component, not once for the whole collection.
	 */
	public Listenable.Listener<ProcessingCategory> getProcessingCategoryListenerForMachineUnit(MachineComponent machineUnit);
	
	public Listenable.Listener<Boolean> getParticipationListenerForMachineUnit(MachineComponent machineUnit);
	
}
