/*
 * Carries the machine from its configured-but-idle state to controlling, finished, or a
 * reconfigured idle state, and looks up motion controls by print unit. Each transition first
 * checks through isCurrentState that this instance is still the machine's current state; a stale
 * instance does nothing and returns false where it has a result. A transition acts on the shared
 * MachineImpl first and only then installs a new state object. If that machine call throws, the
 * current state is left unchanged.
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
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.motion.MotionControllable;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collections;
import java.util.Map;

class ConfiguredImpl extends AbstractState implements Configured, MotionControllable {

    /**
     * Keyed by motor index, not print unit index; the getters convert a print unit index through
     * PrintUnitToMotor before the lookup.
     */
    private final Map<Integer, MotionControl> motionControlMap;
    /**
     * Shared helper for prepareToUpdateConfiguration and updateConfiguration. Here it is always
     * passed false, while ControllingImpl passes true.
     */
    private final UpdateConfigurationTransition updateConfigurationDelegate;

    ConfiguredImpl(MachineImpl machine, Map<Integer, MotionControl> motionControlMap) {
        super(machine);
        this.motionControlMap = motionControlMap;
        this.updateConfigurationDelegate = new UpdateConfigurationTransition(machine);
    }

    @Override
    public void startControlling() throws MachineException {
        if (!isCurrentState()) {
            return;
        }

        // The machine is switched to controlling before anything is copied. If this throws, no
        // maps are copied and the state stays ConfiguredImpl.
        machine.startControlling();

        // make real copies of control components
        Map<Integer, RegisterControl> newRegisterControlMap = DeepMapCopyTool.deepCopy(machine.getConnector()
                .getRegisterControlMap());
        // Each of the three maps is deep-copied from the connector. The new ControllingImpl
        // therefore holds its own copies instead of sharing the connector's map instances.
        Map<Integer, Measurement> newMeasurementMap = DeepMapCopyTool.deepCopy(machine.getConnector()
                .getMeasurementMap());
        Map<Integer, MotionControl> newMotionControlMap = DeepMapCopyTool.deepCopy(machine.getConnector()
                .getMotionControlMap());

        machine.setCurrentState(new ControllingImpl(machine, newRegisterControlMap, newMeasurementMap,
                newMotionControlMap));
    }

    @Override
    public void finish() throws MachineException {
        if (!isCurrentState()) {
            return;
        }

        // If finish throws MachineException, the transition to FinishedImpl never happens.
        machine.finish();

        machine.setCurrentState(new FinishedImpl(machine));
    }

    @Override
    public boolean parametrizeExternals(final IJobContext jobContext) throws MachineException, InterruptedException {
        if (!isCurrentState()) {
            return false;
        }

        // A stale state answers false without reaching the machine; otherwise the machine's own
        // result is passed through.
        return machine.parametrizeExternals(jobContext);
    }

    @Override
    public void prepareToUpdateConfiguration(final IPrintUnitContainerFacade printUnitContainerFacade)
            throws MachineException {

        // There is no isCurrentState check here. The flag passed is false, as in updateConfiguration.
        updateConfigurationDelegate.prepareToUpdateConfiguration(false, printUnitContainerFacade);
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

        // On failure the connector's maps are never read and no new state is set.
        if (!updateConfigurationDelegate.updateConfiguration(modelElementAccess, machineConfiguration,
                containerFacade, allIncrementalEncoderConfigurations, controlParameterConfiguration,
                globalControlServiceFacade, false, machineUnitRepository)) {
            return false;
        }

        // read-only view of the connector's motion controls
        final Map<Integer, MotionControl> newMotionControlMap = Collections.unmodifiableMap(machine.getConnector()
                .getMotionControlMap());

        // Replaces this object with a fresh ConfiguredImpl, so this instance is no longer the
        // machine's current state. Unlike the controlling transition, the map is wrapped read-only
        // rather than deep-copied, so entries the connector later changes show through.
        machine.setCurrentState(new ConfiguredImpl(machine, newMotionControlMap));
        return true;
    }

    @Override
    public MotionControl getLengthMotionControl(final int printUnitIndex) {
        // Returns null when no motion control is stored under the LENGTH motor index computed for
        // this print unit.
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.LENGTH));
    }

    @Override
    public MotionControl getSideMotionControl(final int printUnitIndex) {
        return motionControlMap.get(PrintUnitToMotor.getMotorIndex(printUnitIndex, PrintUnitToMotor.Direction.SIDE));
    }

    @Override
    public String toString() {
        return ConfiguredImpl.class.getSimpleName();
    }
}
