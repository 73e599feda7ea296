/*
 * State object for the not-configured phase. Every operation first checks that this object is
 * still the processor's current state and returns false if it is not; otherwise it hands the work
 * to the processor. configure runs the processor's load, configure and getReady steps in that
 * order. It then copies the connector's motion control map and installs a ConfiguredImpl holding
 * that copy as the new current state.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.motion.MotionControl;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Map;

/**
 * Implementation of interface <code>NotConfigured</code>.
 * 
 */
class NotConfiguredImpl extends AbstractState implements NotConfigured {
  /**
   * Constructor.
   * 
   * @param machineStateProcessor
   *          MachineStateProcessorImpl
   */
  NotConfiguredImpl(MachineStateProcessorImpl machineStateProcessor) {
    super(machineStateProcessor);
  }

  @Override
  public boolean parametrizeExternals(IJobContext jobContext) throws MachineException,
      InterruptedException {
    // A replaced, stale state object answers false without touching the processor.
    if (!isCurrentState()) {
      return false;
    }
    // The result is whatever the processor reports.
    return machineStateProcessor.parametrizeExternals(jobContext);
  }

  @Override
  public boolean configure(ModelElementAccess modelElementAccess,
      JobMachineProperties machineConfiguration,
      IPrintUnitContainerFacade printUnitsConfiguration,
      IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
      IControlParameterFacade controlParameterConfiguration,
      IGlobalControlServiceFacade globalControlServiceFacade, Machine machine)
      throws MachineException {
    if (!isCurrentState()) {
      return false;
    }
    // An exception thrown by load, configure or getReady skips the state switch below, so the
    // processor keeps this state.
    machineStateProcessor.load();
    machineStateProcessor.configure(modelElementAccess, machineConfiguration,
        printUnitsConfiguration, allIncrementalEncoderConfigurations,
        controlParameterConfiguration, globalControlServiceFacade, machine);
    machineStateProcessor.getReady();
    // Motion control state copy.
    Map<Integer, MotionControl> newMotionControlMap = DeepMapCopyTool
        .deepCopy(machineStateProcessor.getConnector().getMotionControlMap());
    // The copy is taken after getReady, so ConfiguredImpl starts from the motion control map as it
    // stands once the processor is ready.
    machineStateProcessor.setCurrentState(new ConfiguredImpl(machineStateProcessor,
        newMotionControlMap));
    return true;
  }

  @Override
  public String toString() {
    // Every instance prints the same simple class name.
    return NotConfiguredImpl.class.getSimpleName();
  }

}
