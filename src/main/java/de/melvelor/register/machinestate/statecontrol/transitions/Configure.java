package de.melvelor.register.machinestate.statecontrol.transitions;

import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Moves the machine from unconfigured to configured. Callers must check the result of configure:
 * after false the machine stays unconfigured, and commands that need a configured state throw
 * IllegalStateException.
 */
public interface Configure {

	/**
	 * Configures the two parts of the machine; the Processors and the controller. Basically the {@link InitMachineCommand} and {@link ConfigureProductionMode1Command}
	 * commands are sent.
	 * 
	 * @param jobContext
	 * @param encoderConfig
	 * @param controlParameter
	 * @param globalControlService
	 * @param machine
	 * @return true if the transition succeeded (after that, the machine's state is {@link StateConfigured}). False if the configuration failed for any reason (in that case
	 *         the machine's state is {@link StateUnconfigured} afterwards). In the last case, any further interaction which is illegal for an unconfigured state will throw an
	 *         {@link IllegalStateException}.
	 * @throws MachineException
	 */
	public boolean configure(IProductionJobContext jobContext, IIncrementalEncoderConfigurationFacade encoderConfig, IControlParameterFacade controlParameter,
			IGlobalControlServiceFacade globalControlService, Machine machine) throws MachineException;

	/**
	 * Can be interrupted while it runs, so callers handle InterruptedException apart from
	 * MachineException.
	 */
	public boolean parametrizeExternals(IJobContext jobContext) throws MachineException, InterruptedException;
}
