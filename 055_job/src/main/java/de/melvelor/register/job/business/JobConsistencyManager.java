/*
 * On job load, narrows each print unit's length and side register-control flags to what the
 * machine has configured. A flag stays true only if it was true in the job and the machine unit at
 * the same index has that direction activated. Print units beyond the machine's unit count lose
 * both flags. Example: for a job with 3 print units on a machine with 2 units, unit index 2 ends
 * with length and side both inactive.
 */
package de.melvelor.register.job.business;

import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.persistence.job.api.IJobPersistencyEventObserver;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.PrintUnit;
import de.melvelor.register.persistence.job.generated.RegisterControl;

public class JobConsistencyManager implements IJobPersistencyEventObserver {

	private final Machine machine;

	public JobConsistencyManager(Machine machine) {
		this.machine = machine;
	}

	public void jobLoaded(Job job) {
		PrintUnit[] pus = job.getPrintUnit();
		for (int i = 0; i < pus.length; i++) {
			RegisterControl length = PrintUnitHelper.getLengthConfiguration(pus[i]).getRegisterControl();
			RegisterControl side = PrintUnitHelper.getSideConfiguration(pus[i]).getRegisterControl();
			MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
			boolean configuredLengthActive, configuredSideActive;

			// Pairs print unit i with machine unit i by position; the all-units filter gives the
			// total count that bounds this pairing.
			if (machine.getMachineUnitRepository().getMachineUnits(filter).size() > i) {
				ConfiguredDirections configuredDirections = machine.getMachineUnitRepository().getMachineUnit(i).getConfiguredDirections();
				configuredLengthActive = (Boolean)configuredDirections.getConfiguredDirectionLength().getActivatedListenable().readAdmitNullValue();
				configuredSideActive = (Boolean)configuredDirections.getConfiguredDirectionSide().getActivatedListenable().readAdmitNullValue();
			} else {
				configuredLengthActive = false;
				configuredSideActive = false;
			}
			// The AND can only switch a flag off, never on, so loading never activates a control
			// the job had disabled.
			length.setActive(length.getActive() && configuredLengthActive);
			side.setActive(side.getActive() && configuredSideActive);
		}
	}

}
