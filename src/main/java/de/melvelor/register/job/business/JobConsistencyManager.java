/*
 * Brings each print unit of a job into line with the machine unit at the same index. For print
 * units that have a matching machine unit, missing motion target positions are filled from the
 * machine's configured directions. Register control stays active only where both the job and the
 * machine configuration have it active. Print units beyond the machine's unit count have register
 * control switched off in both directions.
 */
package de.melvelor.register.job.business;

import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;

import java.util.Collection;

import org.apache.log4j.Logger;

public class JobConsistencyManager {
	
	private static final Logger LOG = Logger.getLogger(JobConsistencyManager.class);
	
	private final Machine machine;
	
	public JobConsistencyManager(Machine machine) {
		this.machine=machine;
	}
	
	/** checks  from JOB and MACHINE
	 * 
	 * If the Configuration of Machine registercontrol  not active 
	 * then JOB registercontrol is also  set  to inactive.
	 * 
	 * If the JOB Motion Target is not set then  MACHINE Motion Target is used.
	 
	 * */
	public void jobConsistency(JobFacade jobFacade) {
		
        // Only the size of this collection is used; it decides which job print units have a
        // machine unit at the same index.
        MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
        Collection<MachineUnit> machineUnits = machine.getMachineUnitRepository().getMachineUnits(filter);		
		final DomainJobPrintUnit[] domainPrintUnits = jobFacade.getJob().getPrintUnit();
		
		for(int i=0; i<domainPrintUnits.length; i++) {
			// Print unit i pairs with machine unit i. With 3 machine units and 5 job print units,
			// for example, units 3 and 4 get null here and keep their motion targets.
			ConfiguredDirections configuredDirections = machineUnits.size()>i ? machine.getMachineUnitRepository().getMachineUnit(i).getConfiguredDirections() : null;
			
			DomainJobConfigurationMotion lengthMotion= domainPrintUnits[i].getConfigurationLength().getMotion();
			DomainJobConfigurationMotion sideMotion = domainPrintUnits[i].getConfigurationSide().getMotion();
			
			// Fills in a target only when the job has none, so an existing job target is never
			// overwritten.
			if(configuredDirections!=null && !lengthMotion.hasTargetPositionMm()) {
				lengthMotion.setTargetPositionMm(configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getTargetPositionMm());
			}
			if(configuredDirections!=null && !sideMotion.hasTargetPositionMm()) {
				sideMotion.setTargetPositionMm(configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getTargetPositionMm());
			}
			
			DomainPrintUnitConfigurationRegisterControl lengthRegisterControl=domainPrintUnits[i].getConfigurationLength().getRegisterControl();
			DomainPrintUnitConfigurationRegisterControl sideRegisterControl=domainPrintUnits[i].getConfigurationSide().getRegisterControl();
			
			boolean configuredLengthActive;
			boolean configuredSideActive;
			
			// Uses the same size test as above, so configuredDirections is non-null in this
			// branch.
			if(machineUnits.size()>i){
				configuredLengthActive=configuredDirections.getConfiguredDirectionLength().getActivatedListenable().readAdmitNullValue();
				configuredSideActive=configuredDirections.getConfiguredDirectionSide().getActivatedListenable().readAdmitNullValue();
			}else{
				// With no matching machine unit both values are false, so the AND below switches
				// register control off.
				configuredLengthActive=false;
				configuredSideActive=false;
			}
			
			// update length
			lengthRegisterControl.setActive(lengthRegisterControl.getActive()&&configuredLengthActive);

			// update side
			sideRegisterControl.setActive(sideRegisterControl.getActive()&&configuredSideActive);
		}
		// Runs after all print units have been adjusted and logs only the job id, at debug level.
		LOG.debug(jobFacade.getJob().getId());	
	}
}
