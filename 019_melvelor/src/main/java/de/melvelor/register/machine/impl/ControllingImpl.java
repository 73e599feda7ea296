/*
 * Carries the machine while it is actively controlling and serves its register controls,
 * measurements and motion controls. The three maps are handed in at construction, deep-copied from
 * the connector by the state that created this one. finish moves to FinishedImpl. A successful
 * updateConfiguration runs the shared update transition with the flag set to true, then copies all
 * three maps again and installs a new ControllingImpl, so the machine keeps controlling with fresh
 * copies. As in the other states, transitions are ignored unless isCurrentState confirms this
 * instance is current.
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
import de.melvelor.register.machine.functioncontrol.measurement.Measurable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.motion.MotionControllable;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.RegisterControllable;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collection;
import java.util.Map;

class ControllingImpl extends AbstractState implements Controlling, RegisterControllable, Measurable,
        MotionControllable {

    /**
     * Keyed by motor index; getRegisterControl reaches it through the print unit's LENGTH motor
     * index.
     */
    private final Map<Integer, RegisterControl> registerControlMap;
    /**
     * Unlike the other two maps, this one is looked up directly by print unit index, with no
     * PrintUnitToMotor translation.
     */
    private final Map<Integer, Measurement> measurementMap;
    private final Map<Integer, MotionControl> motionControlMap;
    private final UpdateConfigurationTransition updateConfigurationDelegate;

    ControllingImpl(MachineImpl machine, Map<Integer, RegisterControl> registerControlMap,
            Map<Integer, Measurement> measurementMap, Map<Integer, MotionControl> motionControlMap) {
        super(machine);
        this.registerControlMap = registerControlMap;
        this.measurementMap = measurementMap;
        this.motionControlMap = motionControlMap;
        this.updateConfigurationDelegate = new UpdateConfigurationTransition(machine);
    }

    @Override
    public void finish() throws MachineException {
        if (!isCurrentState()) {
            return;
        }

        // If finish throws, this state stays current.
        machine.finish();

        machine.setCurrentState(new FinishedImpl(machine));
    }

    @Override
    public boolean parametrizeExternals(final IJobContext jobContext) throws MachineException, InterruptedException {
        if (!isCurrentState()) {
            return false;
        }

        return machine.parametrizeExternals(jobContext);
    }

    @Override
    public void prepareToUpdateConfiguration(final IPrintUnitContainerFacade printUnitContainerFacade)
            throws MachineException {

        // There is no isCurrentState guard here. The flag is true, matching updateConfiguration in
        // this class.
        updateConfigurationDelegate.prepareToUpdateConfiguration(true, printUnitContainerFacade);
    }

    @Override
    public boolean updateConfiguration(final ModelElementAccess modelElementAccess,
            final JobMachineProperties machineConfiguration, final IPrintUnitContainerFacade containerFacade,
            final IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
            final IControlParameterFacade controlParameterConfiguration,
            final IGlobalControlServiceFacade globalControlServiceFacade,
            final MachineUnitRepository machineUnitRepository) throws MachineException {

        if (!isCurrentState()) {
            return false;
        }

        // update machine with new configuration:
        if (!updateConfigurationDelegate.updateConfiguration(modelElementAccess, machineConfiguration,
                containerFacade, allIncrementalEncoderConfigurations, controlParameterConfiguration,
                globalControlServiceFacade, true, machineUnitRepository)) {
            // On failure the existing maps and this state are kept as they are.
            return false;
        }

        // rebuild machine control components
        Map<Integer, RegisterControl> newRegisterControlMap = DeepMapCopyTool.deepCopy(machine.getConnector()
                .getRegisterControlMap());
        Map<Integer, Measurement> newMeasurementMap = DeepMapCopyTool.deepCopy(machine.getConnector()
                .getMeasurementMap());
        Map<Integer, MotionControl> newMotionControlMap = DeepMapCopyTool.deepCopy(machine.getConnector()
                .getMotionControlMap());

        // A new ControllingImpl replaces this instance, so calls on this object become no-ops
        // afterwards.
        machine.setCurrentState(new ControllingImpl(machine, newRegisterControlMap, newMeasurementMap,
                newMotionControlMap));
        return true;
    }

    @Override
    public MotionControl getLengthMotionControl(final int printUnitIndex) {
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.LENGTH));
    }

    @Override
    public MotionControl getSideMotionControl(final int printUnitIndex) {
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.SIDE));
    }

    @Override
    public Collection<Measurement> getMeasurements() {
        // Returns the map's values view rather than a copy. This class never modifies the map
        // after construction.
        return measurementMap.values();
    }

    @Override
    public Measurement getMeasurement(int printUnitIndex) {
        return measurementMap.get(printUnitIndex);
    }

    @Override
    public RegisterControl getRegisterControl(final int printUnitIndex) {
        // Uses the same LENGTH motor key as getLengthMotionControl, so a print unit's register
        // control and length motion control share one index.
        return registerControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.LENGTH));
    }

    @Override
    public Collection<RegisterControl> getRegisterControlls() {
        return registerControlMap.values();
    }

    @Override
    public String toString() {
        return ControllingImpl.class.getSimpleName();
    }
}
