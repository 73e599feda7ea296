package de.melvelor.register.machine.impl.units;

import de.melvelor.register.machine.api.units.MachineUnitFilter;

/**
 * Supplies the two filters passed to the repository's unit query.
 */
public interface MachineUnitFilters {

	/**
	 * Get a filter accepting all machine units.
	 * @return all machine units filter
	 */
	MachineUnitFilter getAllMachineUnits();
	
	/**
	 * Get a filter accepting all installed machine units.
	 * @return installed machine units filter
	 */
	MachineUnitFilter getInstalledMachineUnits();
	
}
