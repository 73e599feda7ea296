/*
 * Acts as the machine's state while it is not yet configured. Both operations do nothing and
 * return false unless this object is the machine's current state. parametrizeExternals only
 * delegates to the machine. configure configures the machine and makes it ready, copies its motion
 * controls, and then moves the machine into a new ConfiguredImpl state.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.statecontrol.states.NotConfigured;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Map;

class NotConfiguredImpl extends AbstractState implements NotConfigured {

	NotConfiguredImpl(MachineImpl machine) {
		super(machine);
	}

	@Override
	public boolean parametrizeExternals(IJobContext jobContext)
			throws MachineException, InterruptedException {		
		// A stale state object, one the machine has already left, reports false here and never
		// reaches the machine.
		if (!isCurrentState()) return false;
		
		return machine.parametrizeExternals(jobContext);
	}
	
	@Override
	public boolean configure(ModelElementAccess modelElementAccess,
			JobMachineProperties machineConfiguration,
			IPrintUnitContainerFacade printUnitsConfiguration,
			IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
			IControlParameterFacade controlParameterConfiguration,
			IGlobalControlServiceFacade globalControlServiceFacade,
            MachineUnitRepository machineUnitRepository) throws MachineException {
		if (!isCurrentState()) return false;

		machine.configure(modelElementAccess, machineConfiguration, printUnitsConfiguration,
				allIncrementalEncoderConfigurations, controlParameterConfiguration, globalControlServiceFacade,
				machineUnitRepository);

		// Runs after configure and before the motion control map is copied, so the copy reflects
		// the machine as prepared here.
		machine.getReady();
		
		// independent copy of the motion controls for the configured state
		Map<Integer, MotionControl> newMotionControlMap =
				DeepMapCopyTool.deepCopy(machine.getConnector().getMotionControlMap());
		
		// The state switch comes last, so a MachineException from configure, or any exception from
		// getReady or the copy, leaves this state current.
		machine.setCurrentState(new ConfiguredImpl(machine, newMotionControlMap));
		return true;
	}

	@Override
	public String toString() {
		return NotConfiguredImpl.class.getSimpleName();
	}
}
