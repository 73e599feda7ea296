/*
 * Represents the machine while register control is running, and exposes the per-unit measurements,
 * motion controls and register controls held in three maps. Finish, parametrizeExternals and
 * updateConfiguration do nothing when this object is no longer the processor's current state.
 * Otherwise they call the shared MachineStateProcessorImpl and then install the next state. A
 * successful configuration update replaces this object with a new ControllingImpl whose maps are
 * read again from the processor's connector, so a caller holding the old object keeps the old
 * maps.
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
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.MotionControllable;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.util.Collection;
import java.util.Map;

/**
 * The implementation of the controlling state
 */

class ControllingImpl extends AbstractState implements Controlling, RegisterControllable, Measurable,
        MotionControllable {

    /**
     * The individual controllers for each print unit
     */
    private final Map<Integer,RegisterControl> registerControlMap;


    /**
     * The measurements for each print unit
     */
    private final Map<Integer,Measurement> measurementMap;

    /**
     * The motionControl for each motors
     */
    private final Map<Integer,MotionControl> motionControlMap;

    /**
     * Performs the configuration update transition
     */
    private final UpdateConfigurationTransition updateConfigurationDelegate;

    /**
     * Constructs the implementation of the controlling state
     * @param machine
     */
    ControllingImpl(final MachineStateProcessorImpl machine,
                    final Map<Integer, Measurement> measurementMap,
                    final Map<Integer, MotionControl> motionControlMap,
                    final Map<Integer, RegisterControl> registerControlMap) {
        super(machine);
        this.measurementMap = measurementMap;
        this.motionControlMap = motionControlMap;
        this.registerControlMap = registerControlMap;
        updateConfigurationDelegate = new UpdateConfigurationTransition(machine);
    }

    @Override
    public void finish()
            throws MachineException {
        // A stale state returns without effect. FinishedImpl is installed only when the
        // processor's finish completes without an exception.
        if (!isCurrentState()) return;
        machineStateProcessor.finish();
        machineStateProcessor.setCurrentState(new FinishedImpl(machineStateProcessor));
    }

    @Override
    public boolean parametrizeExternals(final IJobContext jobContext)
            throws MachineException,
            InterruptedException {
        // A stale state returns false without calling the processor.
        if (!isCurrentState()) return false;
        return machineStateProcessor.parametrizeExternals(jobContext);
    }

    /**
     * Updates the configuration.
     */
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
        // Passes true for the transition flag, where ConfiguredImpl passes false. On a false
        // result no new state is created and this object stays current.
        if (!updateConfigurationDelegate.updateConfiguration(jobContext, allIncrementalEncoderConfigurations,
                controlParameterConfiguration, globalControlServiceConfiguration, true, machine)) {
            return false;
        }
        // Unlike ConfiguredImpl, the maps are not reused. They are fetched from the connector
        // after the update, so the replacement state works with whatever maps the connector
        // returns at that point.
        final ControllingImpl controllingImpl = new ControllingImpl(machineStateProcessor,
                machineStateProcessor.getConnector().getMeasurementMap(),
                machineStateProcessor.getConnector().getMotionControlMap(),
                machineStateProcessor.getConnector().getRegisterControlMap());
        machineStateProcessor.setCurrentState(controllingImpl);
        return true;
    }

    @Override
    public void prepareToUpdateConfiguration(final IPrintUnitContainerFacade printUnitContainerFacade)
            throws MachineException {
        // Not guarded by isCurrentState(), so it runs even through a superseded object. The true
        // flag matches the one used in updateConfiguration.
        updateConfigurationDelegate.prepareToUpdateConfiguration(true, printUnitContainerFacade);
    }

    @Override
    public MotionControl getLengthMotionControl(final int printUnitIndex) {
        // The LENGTH motor index of the print unit is the map key.
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.LENGTH));
    }

    @Override
    public MotionControl getSideMotionControl(final int printUnitIndex) {
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.SIDE));
    }

    @Override
    public Collection<Measurement> getMeasurements() {
        // Returns the map's values view rather than a copy, so its contents and order follow the
        // map.
        return measurementMap.values();
    }

    @Override
    public Measurement getMeasurement(final int printUnitIndex) {
        // Measurements are keyed directly by print unit index, with no motor index translation,
        // unlike the motion and register lookups.
        return measurementMap.get(printUnitIndex);
    }

    @Override
    public RegisterControl getRegisterControl(final int unitIndex) {
        // Register controls are keyed by the unit's LENGTH motor index, so getRegisterControl(u)
        // and getLengthMotionControl(u) use the same key in their respective maps.
        return registerControlMap.get(PrintUnitToMotor.getMotorIndex(unitIndex, PrintUnitToMotor.Direction.LENGTH));
    }

    public Collection<RegisterControl> getRegisterControlls() {
        // Not an interface override. Like getMeasurements, it returns the map's values view.
        return registerControlMap.values();
    }

    @Override
    public String toString() {
        return ControllingImpl.class.getSimpleName();
    }
}
