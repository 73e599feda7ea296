/*
 * Implements FixColourPositionDependencies by handing out listeners that belong to the two
 * wrappers, so outside providers can feed values into the fix colour position domain. The machine
 * unit collection listener comes from DomainWrapper. The last valid position, participation and
 * processing category listeners come from SelectableDomainWrapper. The per-unit listeners first
 * map the machine unit to its FixColourPosition through the shared DomainImpl, so they rely on
 * that domain having been built from the machine unit collection.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition.registration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machine.FixColourPositionDependencies;
import de.melvelor.register.model.elements.machine.LastValidPositionForFixColourUnitAmongParticipatingUnits;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;
import de.melvelor.register.modelimplementation.machine.fixcolourposition.DomainImpl;

import java.util.Collection;

class DependencyWrapper implements FixColourPositionDependencies {

    private final DomainImpl domain;
    private final DomainWrapper domainProvider;
    private final SelectableDomainWrapper selectableDomainProvider;

    DependencyWrapper(DomainImpl domain, DomainWrapper domainProvider,
        SelectableDomainWrapper selectableDomainProvider) {
        this.domain = domain;
        this.domainProvider = domainProvider;
        this.selectableDomainProvider = selectableDomainProvider;
    }

    @Override
    public Listenable.Listener<LastValidPositionForFixColourUnitAmongParticipatingUnits> getLastValidPositionForFixColourUnitListener() {
        return selectableDomainProvider.getLastValidPositionListener();
    }

    @Override
    public Listenable.Listener<Collection<MachineComponent>> getMachineUnitCollectionListener() {
        return domainProvider.getMachineUnitCollectionListener();
    }

    @Override
    public Listenable.Listener<Participation> getParticipationListenerForMachineUnit(MachineComponent machineUnit) {
        // The lookup goes through the same DomainImpl that DomainWrapper rebuilds whenever the
        // machine unit collection changes, so a unit that has not reached that collection yet
        // finds no position.
        FixColourPosition fixColourPosition = domain.getDomainElementForMachineUnit(machineUnit);
        // A unit without a position yields null instead of a listener, and the caller receives
        // that null directly.
        if (fixColourPosition == null) {
            return null;
        }
        return selectableDomainProvider.getParticipationListenerForFixColourPosition(fixColourPosition);
    }

    @Override
    public Listenable.Listener<ProcessingCategory> getProcessingCategoryListenerForMachineUnit(MachineComponent machineUnit) {
        // Uses the same lookup and the same null result for unknown units as the participation
        // listener above.
        FixColourPosition fixColourPosition = domain.getDomainElementForMachineUnit(machineUnit);
        if (fixColourPosition == null) {
            return null;
        }
        return selectableDomainProvider.getProcessingCategoryListenerForFixColourPosition(fixColourPosition);
    }

}
