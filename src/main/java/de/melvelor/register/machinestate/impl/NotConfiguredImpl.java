/*
 * State object for a machine that has not been configured yet; both of its actions do work only
 * while it is the processor's current state and return false otherwise. configure calls the
 * processor's beforeLoad, configure and afterLoad in that order. It then builds a ConfiguredImpl
 * from the connector's measurement, motion control and register control maps and makes it the
 * current state. parametrizeExternals delegates to the processor and changes no state.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;

class NotConfiguredImpl extends AbstractState implements NotConfigured {

	NotConfiguredImpl(MachineStateProcessorImpl machineStateProcessor) {
		super(machineStateProcessor);
	}

	@Override
	public boolean parametrizeExternals(
		IJobContext jobContext)
	throws MachineException, InterruptedException {
		// Returns false rather than throwing, so a call made in the wrong state is simply refused.
		if (!isCurrentState())
			return false;
		return machineStateProcessor.parametrizeExternals(jobContext);
	}

	/**
	 * Configure the machine objects with the given configuration set.
	 * 
	 * @return Configuration was successful (proceeds with new machine state) or not (remains in same machine state) 
	 * @throws MachineException if configuring the machine fails
	 */
	@Override
	public boolean configure(
			IProductionJobContext productionJobContext,
			IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
			IControlParameterFacade controlParameterConfiguration,
			IGlobalControlServiceFacade globalControlServiceFacade,
			Machine machine) 
	throws MachineException {

		if (!isCurrentState())
			return false;

		// If any of these three calls throws MachineException, the later steps are skipped and no
		// new state is set.
		machineStateProcessor.beforeLoad();
		machineStateProcessor.configure(productionJobContext, allIncrementalEncoderConfigurations,
				controlParameterConfiguration,
				globalControlServiceFacade,
				machine);
		machineStateProcessor.afterLoad();

		// The connector maps are fetched only after configure and afterLoad have returned.
		ConfiguredImpl configured = new ConfiguredImpl(machineStateProcessor,
				machineStateProcessor.getConnector().getMeasurementMap(),
				machineStateProcessor.getConnector().getMotionControlMap(),
				machineStateProcessor.getConnector().getRegisterControlMap());
		
		// The switch to the configured state comes last, so true is returned only after every
		// earlier step succeeded.
		machineStateProcessor.setCurrentState(configured);
		return true;
	}
	
	@Override
	public String toString() {
		return NotConfiguredImpl.class.getSimpleName();
	}

}
