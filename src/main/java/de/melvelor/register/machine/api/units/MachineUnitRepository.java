/*
 * Looks up machine units by index or through a MachineUnitFilter, supplies ready-made filters via
 * MachineUnitFilters, and reports the maximum and installed unit counts as Listenable integers.
 */
package de.melvelor.register.machine.api.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.backside.BacksidePrintunit;
import de.melvelor.register.machine.impl.units.MachineUnitFilters;

import java.util.Collection;

public interface MachineUnitRepository {

    MachineUnit getMachineUnit(int machineUnitIndex);

    /**
     * Returns a Collection, so the type alone promises no order for the units it holds.
     */
    Collection<MachineUnit> getMachineUnits(MachineUnitFilter filter);

    MachineUnitFilters getMachineUnitFilters();

    /**
     * The backside print unit of the machine, read from the central configuration.
     */
    BacksidePrintunit getBacksidePrintunit();

    Listenable<Integer> getMaximumMachineUnitsListenable();

    Listenable<Integer> getInstalledMachineUnitsListenable();

    boolean isAtLeastOneMachineUnitUnevenGearRatioCorrection();

    boolean isRequestInsetterFormatInJob();
}
