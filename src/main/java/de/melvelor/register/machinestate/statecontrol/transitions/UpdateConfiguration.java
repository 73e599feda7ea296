package de.melvelor.register.machinestate.statecontrol.transitions;

import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Changes the configuration of a configured machine without a full unconfigure and reconfigure. A
 * false result from updateConfiguration means nothing was updated. Call
 * prepareToUpdateConfiguration first when cutters and registers must move in a set order.
 * unitNominal is a boxed Integer and can be null.
 */
public interface UpdateConfiguration {

	/**
	 * Tries to update the configuration of the Post -> Pre -> CU commands in order to prevent as less reinits (and consequently unconfiguration and reconfiguration) as
	 * possible.
	 * 
	 * @param jobContext
	 * @param encoderConfig
	 * @param controlParameter
	 * @param globalControlService
	 * @param machine
	 * @param unitNominal
	 * @param sendCurrentPositionsOnly
	 * @return true if the configuration was updated, false otherwise.
	 * @throws MachineException
	 * @see UpdateProductionMode1ConfigCommand
	 */
	public boolean updateConfiguration(IProductionJobContext jobContext, IIncrementalEncoderConfigurationFacade encoderConfig, IControlParameterFacade controlParameter,
			IGlobalControlServiceFacade globalControlService, Machine machine, Integer unitNominal, boolean sendCurrentPositionsOnly) throws MachineException;

	/**
	 * Same signature as in Configure, so one implementation can serve both transitions.
	 */
	public boolean parametrizeExternals(IJobContext jobContext) throws MachineException, InterruptedException;

	/**
	 * In some cases, if the configuration was changed or produced inconsistent parameters, a certain order of cutters and registers can prevent a hardware crash. For this
	 * opportunity, this command was implemented.
	 * 
	 * @param unitsContainerToChange
	 * @throws MachineException
	 */
	public void prepareToUpdateConfiguration(IPrintUnitContainerFacade unitsContainerToChange) throws MachineException;

}
