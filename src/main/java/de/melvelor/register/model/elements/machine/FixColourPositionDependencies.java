/*
 * Supplies the listeners a FixColourPosition depends on: one for the collection of machine
 * components, one for the last valid position among participating units, and two per component,
 * for processing category and participation.
 */
package de.melvelor.register.model.elements.machine;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.Dependencies;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

import java.util.Collection;

public interface FixColourPositionDependencies extends Dependencies<FixColourPosition> {
    Listenable.Listener<Collection<MachineComponent>> getMachineUnitCollectionListener();
    Listenable.Listener<LastValidPositionForFixColourUnitAmongParticipatingUnits> getLastValidPositionForFixColourUnitListener();
    /**
     * The component argument lets a listener be obtained for each machine unit separately.
     */
    Listenable.Listener<ProcessingCategory> getProcessingCategoryListenerForMachineUnit(MachineComponent component);
    Listenable.Listener<Participation> getParticipationListenerForMachineUnit(MachineComponent component);
}
