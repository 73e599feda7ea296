/*
 * Represents the machine while it is configured but not controlling. Each operation first checks
 * that this object is still the processor's current state and otherwise does nothing. When it is
 * current, it calls the shared MachineStateProcessorImpl and, on success, installs the next state
 * object. The three unit maps are passed unchanged to the ControllingImpl or new ConfiguredImpl it
 * creates. Configuration updates go through an UpdateConfigurationTransition bound to the same
 * processor.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.common.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.MotionControllable;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machinestate.statecontrol.states.Configured;

import java.util.Map;

/**
 * The implementation of the Configured state, configured is a state
 * before controlling, for example in between printing sessions, the machine is in the configured state
 */

class ConfiguredImpl extends AbstractState implements Configured, MotionControllable {

    /**
     * The measurements for each print unit
     */
    private final Map<Integer, Measurement> measurementMap;

    /**
     * The motionControl for each motor
     */
    private final Map<Integer, MotionControl> motionControlMap;

    /**
     * The individual controllers for each print unit
     */
    private final Map<Integer, RegisterControl> registerControlMap;

    /**
     * Performs the configuration update transition
     */
    private final UpdateConfigurationTransition updateConfigurationDelegate;

    /**
     * Constructs the implementation for the configured state
     * @param machineStateProcessorImpl
     */
    ConfiguredImpl(final MachineStateProcessorImpl machineStateProcessorImpl,
                   final Map<Integer, Measurement> measurementMap,
                   final Map<Integer, MotionControl> motionControlMap,
                   final Map<Integer, RegisterControl> registerControlMap) {
        super(machineStateProcessorImpl);
        this.measurementMap = measurementMap;
        this.motionControlMap = motionControlMap;
        this.registerControlMap = registerControlMap;
        // Each state object builds its own transition delegate on the same processor, so it is not
        // shared with the state that replaces this one.
        updateConfigurationDelegate = new UpdateConfigurationTransition(machineStateProcessorImpl);
    }

    @Override
    public void startControlling()
            throws MachineException {
        // A call through a stale reference, made after another state object was installed, returns
        // silently instead of throwing.
        if (!isCurrentState()) return;
        machineStateProcessor.startControlling();
        // The new state is installed only after the processor call returns, so a MachineException
        // leaves the machine in this state. The controlling state receives the same map instances.
        machineStateProcessor.setCurrentState(
                new ControllingImpl(machineStateProcessor, measurementMap, motionControlMap, registerControlMap));
    }

    @Override
    public void finish()
            throws MachineException {
        if (!isCurrentState()) return;
        machineStateProcessor.finish();
        // The processor is finished first, and FinishedImpl replaces this state only if that call
        // did not throw.
        machineStateProcessor.setCurrentState(new FinishedImpl(machineStateProcessor));
    }

    @Override
    public boolean parametrizeExternals(final IJobContext jobContext)
            throws MachineException,
            InterruptedException {
        // A stale state reports false without reaching the processor; otherwise the processor's
        // own result is passed through.
        if (!isCurrentState()) return false;
        return machineStateProcessor.parametrizeExternals(jobContext);
    }

    @Override
    public boolean updateConfiguration(final IProductionJobContext jobContext,
                                       final IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
                                       final IControlParameterFacade controlParameterConfiguration,
                                       final IGlobalControlServiceFacade globalControlServiceConfiguration,
                                       Machine machine,
                                       Integer seqToFixToggleSpeedLevel,
                                       boolean isAlarmWaste)
            throws MachineException {
        if (!isCurrentState()) return false;
        // Passes false for the boolean flag, where ControllingImpl passes true. A false result
        // creates no new state and is returned unchanged.
        if (!updateConfigurationDelegate.updateConfiguration(jobContext, allIncrementalEncoderConfigurations,
                controlParameterConfiguration, globalControlServiceConfiguration, false, machine)) {
            return false;
        }
        // Success still replaces this object, with a new ConfiguredImpl sharing the existing maps,
        // so any held reference to this object becomes stale and its guarded methods turn into
        // no-ops.
        machineStateProcessor.setCurrentState(
                new ConfiguredImpl(machineStateProcessor, measurementMap, motionControlMap, registerControlMap));
        return true;
    }

    @Override
    public void prepareToUpdateConfiguration(final IPrintUnitContainerFacade printUnitContainerFacade)
            throws MachineException {
        // Unlike the other operations, this one does not check isCurrentState(), so it runs even
        // through a superseded state object. The flag is false, as in updateConfiguration.
        updateConfigurationDelegate.prepareToUpdateConfiguration(false, printUnitContainerFacade);
    }

    @Override
    public MotionControl getLengthMotionControl(final int printUnitIndex) {
        // The print unit index is first translated to the motor index for the LENGTH direction,
        // and that motor index is the map key.
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.LENGTH));
    }

    @Override
    public MotionControl getSideMotionControl(final int printUnitIndex) {
        // Same lookup, but through the SIDE motor index of the print unit.
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.SIDE));
    }

    @Override
    public String toString() {
        return ConfiguredImpl.class.getSimpleName();
    }

}
