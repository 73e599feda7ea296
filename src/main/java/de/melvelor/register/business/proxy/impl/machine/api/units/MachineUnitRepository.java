/*
 * Gives read access to the installed machine units by index or as a whole collection. It also
 * offers a listenable integer for the installed units, a check across the units for uneven gear
 * ratio correction, and the optional backside print unit.
 */
package de.melvelor.register.business.proxy.impl.machine.api.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.backside.BacksidePrintunit;

import java.util.Collection;

public interface MachineUnitRepository {

   MachineUnit getMachineUnit(int index);

	Collection<MachineUnit> getAllMachineUnits();

	Listenable<Integer> getInstalledMachineUnitsListenable();

	boolean isAtLeastOneMachineUnitUnevenGearRatioCorrection();

	/**
    * Returns the single backside print unit instance, if installed. Returns <code>null</code> otherwise.
    */
   BacksidePrintunit getBacksidePrintunit();


}
