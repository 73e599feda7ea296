/*
 * Keeps one FixColourPosition per machine unit in step with the reported machine units. Units that
 * disappear lose their position, new units get one built from their position in the machine, and
 * units that stay keep the same position object.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition;

import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DomainImpl {

	private final Map<MachineComponent, FixColourPosition> domainMap = new HashMap<>();

	public Collection<FixColourPosition> getDomain() {
		// Returns a new set on each call, so changes to it do not touch the map.
		return new HashSet<>(domainMap.values());
	}
	
	public void updateDomainByMachineUnits(Collection<MachineComponent> machineUnits) {
		removeDomainElementsForRemovedMachineUnits(machineUnits);
		for(MachineComponent machineUnit : machineUnits) {
			getOrCreateFixColourPositionForMachineUnit(machineUnit);
		}
	}
	
	public FixColourPosition getDomainElementForMachineUnit(MachineComponent machineUnit) {
		return domainMap.get(machineUnit);
	}
	
	private FixColourPosition getOrCreateFixColourPositionForMachineUnit(MachineComponent machineUnit) {
		ensureExistenceOfDomainElementForNewMachineUnit(machineUnit);
		return getDomainElementForMachineUnit(machineUnit);
	}
	
	private void ensureExistenceOfDomainElementForNewMachineUnit(MachineComponent machineUnit) {
		if(! domainMap.containsKey(machineUnit)) {
			domainMap.put(machineUnit, new FixColourPositionImpl(machineUnit.getPositionInMachine()));
		}
	}

	private void removeDomainElementsForRemovedMachineUnits(Collection<MachineComponent> machineUnits) {
		// Removing keys from the key set view removes their map entries; this runs before
		// creation, so a shrinking collection is handled.
		domainMap.keySet().retainAll(machineUnits);
	}
	
	
}
