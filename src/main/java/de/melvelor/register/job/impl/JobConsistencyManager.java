package de.melvelor.register.job.impl;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;

import java.util.HashSet;
import java.util.Set;

/**
 * Brings Domain-Jobs in line with the machine configuration: missing target positions are taken from the
 * configured directions and register controls stay active only where the machine has them activated.
 * Each job id is checked only once until {@link #initialize()} is called.
 */
class JobConsistencyManager {
	private final Machine machine;
	/**
	 * Ids of jobs already checked. Cleared only by initialize.
	 */
	private final Set<Integer> checkedSet;
	
	JobConsistencyManager(Machine machine) {
		this.machine = machine;
		checkedSet = new HashSet<>();
	}
	
	void initialize() {
		checkedSet.clear();
	}
	
	/**
	 * Fills missing target positions and switches register controls off where the machine has them
	 * deactivated. Returns true when the job did not change, false when it was modified. If the
	 * copy fails, it returns true without touching the job and without recording its id, so the
	 * job is checked again next call.
	 */
	boolean jobConsistency(JobFacade jobFacade) {
		if(checkedSet.contains(jobFacade.getJob().getId())) {
			return true;
		}
		
		JobFacade copiedFacade = null;
		
		try {
			// Snapshot taken before any change and compared at the end to detect modifications.
			copiedFacade = DeepCopier.deepCopy(jobFacade);
		} catch(Exception exception) {
			return true;
		}
		
		DomainJobPrintUnit[] printUnits = jobFacade.getJob().getPrintUnit();
		
		for(int i = 0; i < printUnits.length; i++) {
			// Print units are matched to machine units by position.
			MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit(i);
			ConfiguredDirections directions = machineUnit != null ? machineUnit.getConfiguredDirections() : null;
			
			DomainJobConfigurationMotion lengthMotion = printUnits[i].getConfigurationLength().getMotion();
			DomainJobConfigurationMotion sideMotion = printUnits[i].getConfigurationSide().getMotion();
			
			// Existing target positions are kept. Only missing ones are taken from the configured
			// direction.
			if(directions != null && !lengthMotion.hasTargetPositionMm())
				lengthMotion.setTargetPositionMm(directions.getConfiguredDirectionLength().getMotionConfiguration().getTargetPositionMm());
			
			if(directions != null && !sideMotion.hasTargetPositionMm())
				sideMotion.setTargetPositionMm(directions.getConfiguredDirectionSide().getMotionConfiguration().getTargetPositionMm());
			
			// Keep the register control active in the domain only if it is activated in enCore
			DomainPrintUnitConfigurationRegisterControl registerControlLength = printUnits[i].getConfigurationLength().getRegisterControl();
			DomainPrintUnitConfigurationRegisterControl registerControlSide = printUnits[i].getConfigurationSide().getRegisterControl();
			
			MachineUnitFilter allMachineUnits = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
			
			boolean isLengthActive;
			boolean isSideActive;
			
			// Print units beyond the number of machine units lose register control on both axes.
			if(machine.getMachineUnitRepository().getMachineUnits(allMachineUnits).size() > i) {
				isLengthActive = directions.getConfiguredDirectionLength().getActivatedListenable().readAdmitNullValue();
				isSideActive = directions.getConfiguredDirectionSide().getActivatedListenable().readAdmitNullValue();
			} else {
				isLengthActive = false;
				isSideActive = false;
			}
			
			// This can only switch register control off, never on.
			registerControlLength.setActive(registerControlLength.getActive() && isLengthActive);
			registerControlSide.setActive(registerControlSide.getActive() && isSideActive);
		}
		
		// The id is recorded even when the job was changed, so it is not adjusted again until
		// initialize. A new job (id -1) is not recorded.
		if(jobFacade.getJob().getId() != -1)
			checkedSet.add(jobFacade.getJob().getId());
		
		// Depends on JobFacade.equals comparing content rather than identity.
		return jobFacade.equals(copiedFacade);
	}
}
