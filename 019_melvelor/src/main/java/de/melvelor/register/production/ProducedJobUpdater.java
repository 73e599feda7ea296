/*
 * Keeps the print units of the produced job in step with live machine data. A listener on the
 * production state remembers the job of a starting production and forgets it when production ends
 * or becomes unknown. On a machine state change, the listeners of the old state are detached
 * first. The updater maps are then cleared or rebuilt per print unit index from that job's length
 * and side configuration. Finally the updaters' listeners are attached to the register control,
 * measurement and motion feedback that the new state offers. Directions with simulated encoder
 * feedback get an updater hooked to the multiple referencing controller rather than to position
 * feedback.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.functioncontrol.measurement.Measurable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.motion.MotionControllable;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.RegisterControllable;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.machine.statecontrol.states.Finished;
import de.melvelor.register.persistence.generated.Configuration;
import de.melvelor.register.persistence.generated.PrintUnit;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.melvelor.register.presetting.PositioningType;

import java.util.HashMap;
import java.util.Map;

class ProducedJobUpdater implements MachineStateListener {

    /**
     * Job of the current production, written only by productionStateListener. It is null before
     * any start and after an end or unknown state. setProducedJob dereferences it, so it has to be
     * non-null whenever the machine state enters Configured or changes from Controlling to
     * Controlling.
     */
    private JobFacade productionJob;

    /**
     * Updaters keyed by print unit index. The index is the position in the job's print unit array,
     * and it is also used as the machine unit index and as the key for register control,
     * measurement and motion control lookups.
     */
    private final Map<Integer, Updaters> updaterMap = new HashMap<>();
    /**
     * Length updaters only for print units whose length feedback is a simulated encoder; those
     * units have a null motionUpdaterLength in updaterMap.
     */
    private final Map<Integer, MotionUpdaterTargetPositionAfterSinglePositioning> updaterAfterSinglePositioningLengthMap = new HashMap<>();
    /**
     * Side counterpart of the length map, filled only for simulated encoder side feedback.
     */
    private final Map<Integer, MotionUpdaterTargetPositionAfterSinglePositioning> updaterAfterSinglePositioningSideMap = new HashMap<>();

    private final MultiplePositioningControllers multiplePositioningControllers;
    private final Listenable<ProductionManager.ProductionState> productionStateListenable;
    private final MachineUnitRepository machineUnitRepository;

    /**
     * Any state other than Starting, Ended or Unknown leaves the remembered job untouched, so it
     * survives, for example, the Started state.
     */
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState productionState) {
            if (productionState instanceof ProductionManager.ProductionStateStarting) {
                productionJob = ((ProductionManager.ProductionStateStarting) productionState).getProductionJob();
            } else if (productionState instanceof ProductionManager.ProductionStateEnded || productionState instanceof ProductionManager.ProductionStateUnknown) {
                productionJob = null;
            }
        }
    };

    /**
     * Bundle of updaters for one print unit. The two motion fields stay null unless that direction
     * uses absolute encoder feedback.
     */
    private class Updaters {
        private RegisterControllerUpdater registerControllerUpdater;
        private InsetterLevelUpdater insetterLevelUpdater;
        private MeasurementUpdater measurementUpdater;
        private MotionUpdaterTargetPositionByPositionFeedback motionUpdaterLength;
        private MotionUpdaterTargetPositionByPositionFeedback motionUpdaterSide;
    }

    /**
     * Subscribes to the production state right away; dispose is the matching unsubscribe.
     */
    ProducedJobUpdater(MultiplePositioningControllers multiplePositioningControllers, Listenable<ProductionManager.ProductionState> productionStateListenable, MachineUnitRepository machineUnitRepository) {
        this.multiplePositioningControllers = multiplePositioningControllers;
        this.productionStateListenable = productionStateListenable;
        this.machineUnitRepository = machineUnitRepository;
        this.productionStateListenable.addListener(productionStateListener);
    }

    /**
     * Detaches the simulated encoder updaters from the referencing controller before clearing the
     * maps, because after the clear they could no longer be found to remove. Listeners on machine
     * state objects are not touched here; changeMachineState removes them beforehand.
     */
    private void removeProducedJob() {
        unregisterFromMultiplePositioningControllers();
        updaterMap.clear();
        updaterAfterSinglePositioningLengthMap.clear();
        updaterAfterSinglePositioningSideMap.clear();
    }

    /**
     * Builds one Updaters per print unit of the job, fills the simulated encoder maps, and then
     * registers those at the referencing controller. It neither clears the maps nor detaches
     * earlier updaters; removeProducedJob does that.
     */
    private void setProducedJob(JobFacade producedJob) {
        for (int i = 0; i < producedJob.getJob().getPrintUnit().length; i++) {
            final PrintUnit printUnit = producedJob.getJob().getPrintUnit(i);
            final Updaters updaters = new Updaters();
            // Both configurations come from the same print unit. Register control, insetter level
            // and motion updaters each take the length part and the side part.
            final Configuration configurationLength = JobHelper.getLengthConfiguration(printUnit);
            final Configuration configurationSide = JobHelper.getSideConfiguration(printUnit);

            //RegisterControl
            updaters.registerControllerUpdater = new RegisterControllerUpdater(configurationLength.getRegisterControl(), configurationSide.getRegisterControl(), configurationLength.getRegisterControl().getSetValuesMm(), configurationSide.getRegisterControl().getSetValuesMm());
            updaters.insetterLevelUpdater = new InsetterLevelUpdater(configurationLength.getRegisterControl().getInsetterLevel(), configurationSide.getRegisterControl().getInsetterLevel());

            //Measurement
            updaters.measurementUpdater = new MeasurementUpdater(printUnit.getMeasurement());

            //Motion
            final MachineUnit machineUnit = machineUnitRepository.getMachineUnit(i);
            // Machine unit i is paired with print unit i. The feedback type decides how the length
            // target position is tracked: absolute encoder gets a position feedback updater, and
            // simulated encoder gets an entry in the single positioning map. Any other type gets
            // neither.
            final MotionConfiguration motionConfigurationLength = machineUnit.getConfiguredDirections().getConfiguredDirectionLength().getMotionConfiguration();
            if (motionConfigurationLength.getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_ABSOLUTE_ENCODER)) {
                updaters.motionUpdaterLength = new MotionUpdaterTargetPositionByPositionFeedback(configurationLength.getMotion());
            } else if (motionConfigurationLength.getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER)) {
                updaterAfterSinglePositioningLengthMap.put(i, new MotionUpdaterTargetPositionAfterSinglePositioning(PositioningType.MOTOR_POSITIONING_LENGTH, motionConfigurationLength.getReferenceSwitchDirection(), configurationLength.getMotion(), i, motionConfigurationLength.getReferenceSwitchPositionMm()));
            }

            // Same choice as for length, made for the side direction.
            final MotionConfiguration motionConfigurationSide = machineUnit.getConfiguredDirections().getConfiguredDirectionSide().getMotionConfiguration();
            if (motionConfigurationSide.getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_ABSOLUTE_ENCODER)) {
                updaters.motionUpdaterSide = new MotionUpdaterTargetPositionByPositionFeedback(configurationSide.getMotion());
            } else if (motionConfigurationSide.getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER)) {
                updaterAfterSinglePositioningSideMap.put(i, new MotionUpdaterTargetPositionAfterSinglePositioning(PositioningType.MOTOR_POSITIONING_SIDE, motionConfigurationSide.getReferenceSwitchDirection(), configurationSide.getMotion(), i, motionConfigurationSide.getReferenceSwitchPositionMm()));
            }

            // Stored even when both motion updaters are null; updateJobWithProcessData and the
            // motion register methods skip the null ones.
            updaterMap.put(i, updaters);
        }

        // Registers only what the single positioning maps hold at this point, resetting each
        // updater first.
        registerAtMultiplePositioningControllers();
    }

    /**
     * Calls doUpdate on every updater of every print unit. The motion updaters are null for
     * directions without absolute encoder feedback, hence the checks. Does nothing while no job is
     * set, since updaterMap is then empty.
     */
    void updateJobWithProcessData() {
        for (Updaters updaters : updaterMap.values()) {
            updaters.insetterLevelUpdater.doUpdate();
            updaters.measurementUpdater.doUpdate();
            if (updaters.motionUpdaterLength != null) updaters.motionUpdaterLength.doUpdate();
            if (updaters.motionUpdaterSide != null) updaters.motionUpdaterSide.doUpdate();
            updaters.registerControllerUpdater.doUpdate();
        }
    }

    /**
     * Counterpart for simulated encoder directions: only the updaters in the two single
     * positioning maps run, length ones before side ones. Empty maps make this a no-op.
     */
    void updateJobWithCalculatedTargetPositions() {
        for (MotionUpdaterTargetPositionAfterSinglePositioning updater : updaterAfterSinglePositioningLengthMap.values()) {
            updater.doUpdate();
        }
        for (MotionUpdaterTargetPositionAfterSinglePositioning updater : updaterAfterSinglePositioningSideMap.values()) {
            updater.doUpdate();
        }
    }

    /**
     * True for a change between two Controlling states. changeMachineState handles that case by
     * removing the produced job and setting it again.
     */
    private boolean isOldAndNewControlling(MachineState oldMachineState, MachineState newMachineState) {
        return oldMachineState instanceof Controlling && newMachineState instanceof Controlling;
    }

    @Override
    public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
        //first remove old state
        if (oldMachineState instanceof RegisterControllable) {
            unregisterFromRegisterControllable((RegisterControllable) oldMachineState);
        }
        if (oldMachineState instanceof Measurable) {
            unregisterFromMeasurable((Measurable) oldMachineState);
        }
        if (oldMachineState instanceof MotionControllable) {
            unregisterFromMotionControllable((MotionControllable) oldMachineState);
        }
        // The detaching above has to come first, because it walks updaterMap to find the listeners
        // to remove. Once removeProducedJob clears the map, those listeners could no longer be
        // reached.
        if (oldMachineState instanceof Finished
                || isOldAndNewControlling(oldMachineState, newMachineState)) {
            //if switching to a state where production was ended -> remove old produced job
            removeProducedJob();
        }

        //then add new state
        if (newMachineState instanceof Configured
                || isOldAndNewControlling(oldMachineState, newMachineState)) {
            //if switching to a state where a production job is set -> set the produced job
            setProducedJob(productionJob);
        }
        // Registration follows setProducedJob, so the listeners attached belong to the freshly
        // built updaters. Example: on Controlling to Controlling, the old updaters are detached,
        // the maps are cleared, the updaters are rebuilt from productionJob, and the new ones are
        // attached here.
        if (newMachineState instanceof RegisterControllable) {
            registerAtRegisterControllable((RegisterControllable) newMachineState);
        }
        if (newMachineState instanceof Measurable) {
            registerAtMeasurable((Measurable) newMachineState);
        }
        if (newMachineState instanceof MotionControllable) {
            registerAtMotionControllable((MotionControllable) newMachineState);
        }
    }

    /**
     * For each print unit index with a register control in this state, attaches the register
     * controller and insetter level listeners to the process data of both channels. It also
     * attaches the register controller listeners to both tuning factors. Indices without a control
     * are skipped.
     */
    private void registerAtRegisterControllable(RegisterControllable registerControllable) {
        if (registerControllable == null) return;
        for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
            final RegisterControl registerControl = registerControllable.getRegisterControl(entry.getKey());
            if (registerControl != null) {
                registerControl.getControlChannelLength().getChannelProcessDataListenable().addListener(entry.getValue().registerControllerUpdater.getLengthChannelProcessDataListener());
                registerControl.getControlChannelSide().getChannelProcessDataListenable().addListener(entry.getValue().registerControllerUpdater.getSideChannelProcessDataListener());
                registerControl.getControlChannelLength().getChannelProcessDataListenable().addListener(entry.getValue().insetterLevelUpdater.getLengthChannelProcessDataListener());
                registerControl.getControlChannelSide().getChannelProcessDataListenable().addListener(entry.getValue().insetterLevelUpdater.getSideChannelProcessDataListener());
                registerControl.getControlChannelLength().getControlTuningFactorListenable().addListener(entry.getValue().registerControllerUpdater.getLengthControlTuningFactorListener());
                registerControl.getControlChannelSide().getControlTuningFactorListenable().addListener(entry.getValue().registerControllerUpdater.getSideControlTuningFactorListener());
            }
        }
    }

    /**
     * Mirror of registerAtRegisterControllable. It finds the listeners through updaterMap, so it
     * must see the same contents that were registered.
     */
    private void unregisterFromRegisterControllable(RegisterControllable registerControllable) {
        if (registerControllable == null) return;
        for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
            final RegisterControl registerControl = registerControllable.getRegisterControl(entry.getKey());
            if (registerControl != null) {
                registerControl.getControlChannelLength().getChannelProcessDataListenable().removeListener(entry.getValue().registerControllerUpdater.getLengthChannelProcessDataListener());
                registerControl.getControlChannelSide().getChannelProcessDataListenable().removeListener(entry.getValue().registerControllerUpdater.getSideChannelProcessDataListener());
                registerControl.getControlChannelLength().getChannelProcessDataListenable().removeListener(entry.getValue().insetterLevelUpdater.getLengthChannelProcessDataListener());
                registerControl.getControlChannelSide().getChannelProcessDataListenable().removeListener(entry.getValue().insetterLevelUpdater.getSideChannelProcessDataListener());
                registerControl.getControlChannelLength().getControlTuningFactorListenable().removeListener(entry.getValue().registerControllerUpdater.getLengthControlTuningFactorListener());
                registerControl.getControlChannelSide().getControlTuningFactorListenable().removeListener(entry.getValue().registerControllerUpdater.getSideControlTuningFactorListener());
            }
        }
    }

    /**
     * Attaches the five feedback listeners of each unit's MeasurementUpdater; units for which the
     * state has no measurement are skipped.
     */
    private void registerAtMeasurable(Measurable measurable) {
        if (measurable == null) return;
        for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
            final Measurement measurement = measurable.getMeasurement(entry.getKey());
            if (measurement != null) {
                final MeasurementFeedback feedback = measurement.getFeedback();
                final MeasurementUpdater measurementUpdater = entry.getValue().measurementUpdater;
                feedback.getGateInfoListenable().addListener(measurementUpdater.getGateInfoListener());
                feedback.getFlashSelectionListenable().addListener(measurementUpdater.getSelectedFlashListener());
                feedback.getBrightnessAutomaticStateListenable().addListener(measurementUpdater.getBrightnessAutomaticListener());
                feedback.getBrightnessFlashOneListenable().addListener(measurementUpdater.getBrightnessFlashOneListener());
                feedback.getBrightnessFlashTwoListenable().addListener(measurementUpdater.getBrightnessFlashTwoListener());
            }
        }
    }

    /**
     * Removes the same five listeners that registerAtMeasurable added, looked up through the
     * current updaterMap.
     */
    private void unregisterFromMeasurable(Measurable measurable) {
        if (measurable == null) return;
        for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
            final Measurement measurement = measurable.getMeasurement(entry.getKey());
            if (measurement != null) {
                final MeasurementFeedback feedback = measurement.getFeedback();
                final MeasurementUpdater measurementUpdater = entry.getValue().measurementUpdater;
                measurement.getFeedback().getGateInfoListenable().removeListener(entry.getValue().measurementUpdater.getGateInfoListener());
                feedback.getFlashSelectionListenable().removeListener(measurementUpdater.getSelectedFlashListener());
                feedback.getBrightnessAutomaticStateListenable().removeListener(measurementUpdater.getBrightnessAutomaticListener());
                feedback.getBrightnessFlashOneListenable().removeListener(measurementUpdater.getBrightnessFlashOneListener());
                feedback.getBrightnessFlashTwoListenable().removeListener(measurementUpdater.getBrightnessFlashTwoListener());
            }
        }
    }

    /**
     * A listener is added only where the state supplies the motion control and the unit has an
     * absolute encoder updater for that direction. Simulated encoder directions are served through
     * the referencing controller instead.
     */
    private void registerAtMotionControllable(MotionControllable motionControllable) {
        if (motionControllable == null) return;
        for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
            final MotionControl lengthMotionControl = motionControllable.getLengthMotionControl(entry.getKey());
            if (lengthMotionControl != null && entry.getValue().motionUpdaterLength != null)
                lengthMotionControl.getMotionFeedback().getPositionListenable().addListener(entry.getValue().motionUpdaterLength);
            final MotionControl sideMotionControl = motionControllable.getSideMotionControl(entry.getKey());
            if (sideMotionControl != null && entry.getValue().motionUpdaterSide != null)
                sideMotionControl.getMotionFeedback().getPositionListenable().addListener(entry.getValue().motionUpdaterSide);
        }
    }

    /**
     * Same conditions as registration, so the updaters attached there are the ones detached here,
     * provided updaterMap did not change in between.
     */
    private void unregisterFromMotionControllable(MotionControllable motionControllable) {
        if (motionControllable == null) return;
        for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
            final MotionControl lengthMotionControl = motionControllable.getLengthMotionControl(entry.getKey());
            if (lengthMotionControl != null && entry.getValue().motionUpdaterLength != null)
                lengthMotionControl.getMotionFeedback().getPositionListenable().removeListener(entry.getValue().motionUpdaterLength);
            final MotionControl sideMotionControl = motionControllable.getSideMotionControl(entry.getKey());
            if (sideMotionControl != null && entry.getValue().motionUpdaterSide != null)
                sideMotionControl.getMotionFeedback().getPositionListenable().removeListener(entry.getValue().motionUpdaterSide);
        }
    }

    /**
     * Each simulated encoder updater is reset before it is added as a lifecycle listener. Length
     * and side updaters share the one multiple referencing controller.
     */
    private void registerAtMultiplePositioningControllers() {
        for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningLengthMap.values()) {
            motionUpdater.reset();
            multiplePositioningControllers.getMultipleReferencingController().addLifecycleListener(motionUpdater);
        }
        for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningSideMap.values()) {
            motionUpdater.reset();
            multiplePositioningControllers.getMultipleReferencingController().addLifecycleListener(motionUpdater);
        }
    }

    /**
     * Runs from removeProducedJob while the maps still hold the updaters that were added.
     */
    private void unregisterFromMultiplePositioningControllers() {
        for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningLengthMap.values()) {
            multiplePositioningControllers.getMultipleReferencingController().removeLifecycleListener(motionUpdater);
        }
        for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningSideMap.values()) {
            multiplePositioningControllers.getMultipleReferencingController().removeLifecycleListener(motionUpdater);
        }
    }

    /**
     * Unsubscribes only from the production state; machine state and referencing controller
     * listeners are not removed here.
     */
    void dispose() {
        productionStateListenable.removeListener(productionStateListener);
    }
}
