/*
 * Supplies two machine unit filters. One accepts every unit; the other accepts a unit only when
 * its index is below the installed count, which it reads from the shared listenable at each check.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;

class MachineUnitFiltersImpl implements MachineUnitFilters {

	/**
	 * Shared with the repository, which publishes the installed count into it.
	 */
	private final Listenable<Integer> installedMachineUnitsListenable;

	MachineUnitFiltersImpl(Listenable<Integer> installedMachineUnitsListenable) {
		this.installedMachineUnitsListenable = installedMachineUnitsListenable;
	}
	
	@Override
	public MachineUnitFilter getAllMachineUnits() {
		// A new filter object is created on every call; it ignores the unit it is given.
		final MachineUnitFilter filter = new MachineUnitFilter() {
			
			@Override
			public boolean accepts(MachineUnit machineUnit) {
				return true;
			}
		};
		return filter;
	}
	
	@Override
	public MachineUnitFilter getInstalledMachineUnits() {
		final MachineUnitFilter filter = new MachineUnitFilter() {
			
			@Override
			public boolean accepts(MachineUnit machineUnit) {
				// The count is read per call rather than captured, so one filter instance follows
				// later changes. For example, with an installed count of 2, units 0 and 1 pass and
				// unit 2 does not.
				return (machineUnit.getIndex() < installedMachineUnitsListenable.<Integer>readAdmitNullValue().intValue());
			}
		};
		return filter;
	}

}
