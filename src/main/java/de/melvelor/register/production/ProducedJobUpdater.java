/*
 * Keeps the job that is about to be produced in step with live values reported by the machine. A
 * production state listener remembers the job when production starts and forgets it when
 * production ends or its state is unknown. On each machine state change, changeMachineState first
 * detaches listeners from the old state. It then rebuilds per-print-unit updaters from the
 * remembered job where the transition calls for it, and attaches the updaters' listeners to the
 * new state. Length and side motion use either a position feedback updater, for an absolute
 * encoder, or a single-positioning updater registered at the referencing controller, for a
 * simulated encoder. The two update methods copy the collected values into the job on demand.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.MotionControllable;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.melvelor.register.presetting.PositioningType;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds all values of the attached machine independent of production states. If
 * the attached machine changes its state to Controlling, the updated data is
 * used for current json document.
 * <li>The latest target positions are stored, even if positioning or so is
 * acting after these value are set into the machine - when using a machine
 * which is not able to store its value while controlling.</li>
 */
class ProducedJobUpdater implements MachineStateListener {
	/**
	 * All data that's to update.
	 */
	private class Updaters {
		/**
		 * One set exists per print unit. The register, insetter and measurement updaters are
		 * always created; the two motion updaters stay null unless that direction uses an absolute
		 * encoder.
		 */
		private RegisterControllerUpdater registerControllerUpdater;
		private InsetterLevelUpdater insetterLevelUpdater;
		private MeasurementUpdater measurementUpdater;
		private MotionUpdaterTargetPositionByPositionFeedback motionUpdaterLength;
		private MotionUpdaterTargetPositionByPositionFeedback motionUpdaterSide;
	}

	/**
	 * Keyed by print unit index, from 0 to the number of print units minus one; setProducedJob
	 * fills it and removeProducedJob empties it.
	 */
	private final Map<Integer, Updaters> updaterMap = new HashMap<Integer, Updaters>();
	/**
	 * These two maps hold single-positioning updaters only for print units whose length or side
	 * direction uses a simulated encoder, so a unit can be absent from either map.
	 */
	private final Map<Integer, MotionUpdaterTargetPositionAfterSinglePositioning> updaterAfterSinglePositioningLengthMap = new HashMap<Integer, MotionUpdaterTargetPositionAfterSinglePositioning>();
	private final Map<Integer, MotionUpdaterTargetPositionAfterSinglePositioning> updaterAfterSinglePositioningSideMap = new HashMap<Integer, MotionUpdaterTargetPositionAfterSinglePositioning>();

	private final MultiplePositioningControllers multiplePositioningControllers;
	private final Listenable<ProductionManager.ProductionState> productionStateListenable;
	private final Machine machine;

	/**
	 * Holds the job announced by a starting production and is null after production ended or was
	 * unknown; changeMachineState reads it when the machine enters Configured.
	 */
	private JobFacade productionJob;

	/**
	 * The only function of the listener is to know about the job to be produced
	 * next, which is not known by the machine itself, because the machine isn't
	 * yet informed about the next machine state.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
		@Override
		public void changed(ProductionManager.ProductionState productionState) {
			if (productionState instanceof ProductionManager.ProductionStateStarting) {
				productionJob = ((ProductionManager.ProductionStateStarting) productionState)
						.getProductionJob();
			} else if ((productionState instanceof ProductionManager.ProductionStateEnded)
					|| (productionState instanceof ProductionManager.ProductionStateUnknown)) {
				// Any other production state leaves the remembered job unchanged.
				productionJob = null;
			}
		}
	};

	ProducedJobUpdater(
			MultiplePositioningControllers multiplePositioningControllers,
			Listenable<ProductionManager.ProductionState> productionStateListenable,
			Machine machine) {
		this.multiplePositioningControllers = multiplePositioningControllers;
		this.productionStateListenable = productionStateListenable;
		this.machine = machine;

		// Stays registered for this object's lifetime; dispose removes it.
		this.productionStateListenable.addListener(productionStateListener);
	}
	
	/**
	 * Unregisters from the multiple positioning controllers and drops all
	 * updaters.
	 */
	private void removeProducedJob() {
		// Unregistering iterates the two single-positioning maps, so it has to run before they are
		// cleared, or the old updaters would stay registered with the referencing controller.
		unregisterFromMultiplePositioningControllers();

		updaterMap.clear();
		updaterAfterSinglePositioningLengthMap.clear();
		updaterAfterSinglePositioningSideMap.clear();
	}

	/**
	 * Creates all updaters for the given job and registers at the multiple
	 * positioning controllers.
	 */
	private void setProducedJob(JobFacade producedJob) {
		// The same index i selects both the job's print unit and the machine unit, so the machine
		// must have a unit for each print unit of the job. producedJob must be non-null.
		for (int i = 0; i < producedJob.getJob().getPrintUnit().length; i++) {
			DomainJobPrintUnit printUnit = producedJob.getJob()
					.getPrintUnit(i);

			Updaters updaters = new Updaters();
			DomainPrintUnitConfiguration configurationLength = printUnit
					.getConfigurationLength();
			DomainPrintUnitConfiguration configurationSide = printUnit
					.getConfigurationSide();

			// Each updater receives the job configuration objects it writes into; the machine-side
			// listeners are attached later, in changeMachineState.
			updaters.registerControllerUpdater = new RegisterControllerUpdater(
					configurationLength.getRegisterControl(),
					configurationSide.getRegisterControl(),
					configurationLength.getRegisterControl().getSetValuesMm(),
					configurationSide.getRegisterControl().getSetValuesMm());

			updaters.insetterLevelUpdater = new InsetterLevelUpdater(
					configurationLength.getRegisterControl()
							.getInsetterLevel(), configurationSide
							.getRegisterControl().getInsetterLevel());

			updaters.measurementUpdater = new MeasurementUpdater(
					printUnit.getMeasurement());

			MachineUnit machineUnit = machine.getMachineUnitRepository()
					.getMachineUnit(i);
			MotionConfiguration motionConfiguration = machineUnit
					.getConfiguredDirections().getConfiguredDirectionLength()
					.getMotionConfiguration();
			// An absolute encoder reports positions that are stored directly, whereas a simulated
			// encoder's position is derived from timed single positionings. Any other feedback
			// type gets no length motion updater.
			if (motionConfiguration.getPositionFeedbackType().equals(
					MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_ABSOLUTE_ENCODER)) {
				updaters.motionUpdaterLength = new MotionUpdaterTargetPositionByPositionFeedback(
						configurationLength.getMotion());
			} else if (motionConfiguration.getPositionFeedbackType().equals(
					MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER)) {
				updaterAfterSinglePositioningLengthMap
						.put(i,
								new MotionUpdaterTargetPositionAfterSinglePositioning(
										PositioningType.MOTOR_POSITIONING_LENGTH,
										motionConfiguration
												.getReferenceSwitchDirection(),
										configurationLength.getMotion(), i,
										motionConfiguration
												.getReferenceSwitchPositionMm()));
			}

			// The side direction makes the same choice independently, so the length and side of
			// one unit may use different kinds of updater.
			MotionConfiguration motionConfigurationSide = machineUnit
					.getConfiguredDirections().getConfiguredDirectionSide()
					.getMotionConfiguration();
			if (motionConfigurationSide.getPositionFeedbackType().equals(
					MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_ABSOLUTE_ENCODER)) {
				updaters.motionUpdaterSide = new MotionUpdaterTargetPositionByPositionFeedback(
						configurationSide.getMotion());
			} else if (motionConfigurationSide.getPositionFeedbackType()
					.equals(MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER)) {
				updaterAfterSinglePositioningSideMap
						.put(i,
								new MotionUpdaterTargetPositionAfterSinglePositioning(
										PositioningType.MOTOR_POSITIONING_SIDE,
										motionConfigurationSide
												.getReferenceSwitchDirection(),
										configurationSide.getMotion(), i,
										motionConfigurationSide
												.getReferenceSwitchPositionMm()));
			}

			updaterMap.put(i, updaters);
		}

		// Runs after both maps are filled, and resets each single-positioning updater before
		// adding it.
		registerAtMultiplePositioningControllers();
	}

	/**
	 * Has to be called after job has been read from machine or from assistant.
	 * This reason is because not all events are listened to and updated, after
	 * they have changed.
	 * 
	 * <li>register control, insetter level</li>
	 * <li>measurement</li>
	 * <li>motion target positions from the encoder feedback</li>
	 */
	void updateJobWithProcessData() {
		// Each entry always has insetter, measurement and register updaters. The motion updaters
		// are null for directions without an absolute encoder, which is why they are checked
		// before use.
		for (Updaters updaters : updaterMap.values()) {
			updaters.insetterLevelUpdater.doUpdate();
			updaters.measurementUpdater.doUpdate();
			if (updaters.motionUpdaterLength != null) {
				updaters.motionUpdaterLength.doUpdate();
			}
			if (updaters.motionUpdaterSide != null) {
				updaters.motionUpdaterSide.doUpdate();
			}
			updaters.registerControllerUpdater.doUpdate();
		}
	}

	/**
	 * Stores the target positions calculated after single positionings into
	 * the job. Target values are available after positioning has been stopped
	 * and moved values stored.
	 */
	void updateJobWithCalculatedTargetPositions() {
		// Each updater writes only when a finished positioning produced a value, so units that
		// still lack one keep the target position already stored in the job.
		for (MotionUpdaterTargetPositionAfterSinglePositioning updater : updaterAfterSinglePositioningLengthMap
				.values()) {
			updater.doUpdate();
		}
		for (MotionUpdaterTargetPositionAfterSinglePositioning updater : updaterAfterSinglePositioningSideMap
				.values()) {
			updater.doUpdate();
		}
	}

	/**
	 * @return true, when both the old and the new machine state are
	 *         Controlling, i.e. the job is updated while controlling.
	 */
	private boolean isOldAndNewControlling(MachineState oldMachineState,
			MachineState newMachineState) {
		// For example, a change from one Controlling state to another makes this true, which
		// forces the job's updaters to be rebuilt.
		return (oldMachineState instanceof Controlling)
				&& (newMachineState instanceof Controlling);
	}

	/**
	 * Handle machine state changing with job and controller handling.
	 * 
	 * @see de.melvelor.register.machinestate.statecontrol.MachineStateListener#changeMachineState(de.melvelor.register.machinestate.statecontrol.MachineState,
	 *      de.melvelor.register.machinestate.statecontrol.MachineState)
	 */
	@Override
	public void changeMachineState(MachineState oldMachineState,
			MachineState newMachineState) {
		// Old listeners are detached first, while updaterMap still holds the updaters they belong
		// to; clearing the map earlier would leave them attached to the old state.
		if (oldMachineState instanceof RegisterControllable) {
			unregisterFromRegisterControllable((RegisterControllable) oldMachineState);
		}
		if (oldMachineState instanceof Measurable) {
			unregisterFromMeasurable((Measurable) oldMachineState);
		}
		if (oldMachineState instanceof MotionControllable) {
			unregisterFromMotionControllable((MotionControllable) oldMachineState);
		}

		// Leaving Finished drops the job's updaters. A Controlling-to-Controlling change also
		// drops them and then recreates them below from the remembered job.
		if ((oldMachineState instanceof Finished)
				|| isOldAndNewControlling(oldMachineState, newMachineState)) {
			removeProducedJob();
		}
		// Entering Configured builds updaters from productionJob. For example, a change from
		// Configured to Controlling passes neither test, so it keeps the updaters and only moves
		// their listeners to the new state.
		if ((newMachineState instanceof Configured)
				|| isOldAndNewControlling(oldMachineState, newMachineState)) {
			setProducedJob(productionJob);
		}

		// Registration comes after setProducedJob, so newly created updaters are the ones
		// attached.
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
	 * For each print unit, attaches six listeners: set values, insetter level and control tuning
	 * factor, each for both the length and the side channel. Units without a register control are
	 * skipped.
	 */
	private void registerAtRegisterControllable(
			RegisterControllable registerControllable) {
		if (registerControllable == null) {
			return;
		}
		for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
			RegisterControl registerControl = registerControllable
					.getRegisterControl(entry.getKey());
			if (registerControl != null) {
				registerControl
						.getControlChannelLength()
						.getChannelSetValuesListenable()
						.addListener(
								entry.getValue().registerControllerUpdater
										.getLengthChannelSetValueListener());
				registerControl
						.getControlChannelSide()
						.getChannelSetValuesListenable()
						.addListener(
								entry.getValue().registerControllerUpdater
										.getSideChannelSetValueListener());
				registerControl
						.getControlChannelLength()
						.getInsetterLevelListenable()
						.addListener(
								entry.getValue().insetterLevelUpdater
										.getLengthChannelInsetterLevelListener());
				registerControl
						.getControlChannelSide()
						.getInsetterLevelListenable()
						.addListener(
								entry.getValue().insetterLevelUpdater
										.getSideChannelInsetterLevelListener());
				registerControl
						.getControlChannelLength()
						.getControlTuningFactorListenable()
						.addListener(
								entry.getValue().registerControllerUpdater
										.getLengthControlTuningFactorListener());
				registerControl
						.getControlChannelSide()
						.getControlTuningFactorListenable()
						.addListener(
								entry.getValue().registerControllerUpdater
										.getSideControlTuningFactorListener());
			}
		}
	}

	/**
	 * Mirrors the registration one to one; a removal only matches when the updaters' getters
	 * return the same listener objects that were added.
	 */
	private void unregisterFromRegisterControllable(
			RegisterControllable registerControllable) {
		if (registerControllable == null) {
			return;
		}
		for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
			RegisterControl registerControl = registerControllable
					.getRegisterControl(entry.getKey());
			if (registerControl != null) {
				registerControl
						.getControlChannelLength()
						.getChannelSetValuesListenable()
						.removeListener(
								entry.getValue().registerControllerUpdater
										.getLengthChannelSetValueListener());
				registerControl
						.getControlChannelSide()
						.getChannelSetValuesListenable()
						.removeListener(
								entry.getValue().registerControllerUpdater
										.getSideChannelSetValueListener());
				registerControl
						.getControlChannelLength()
						.getInsetterLevelListenable()
						.removeListener(
								entry.getValue().insetterLevelUpdater
										.getLengthChannelInsetterLevelListener());
				registerControl
						.getControlChannelSide()
						.getInsetterLevelListenable()
						.removeListener(
								entry.getValue().insetterLevelUpdater
										.getSideChannelInsetterLevelListener());
				registerControl
						.getControlChannelLength()
						.getControlTuningFactorListenable()
						.removeListener(
								entry.getValue().registerControllerUpdater
										.getLengthControlTuningFactorListener());
				registerControl
						.getControlChannelSide()
						.getControlTuningFactorListenable()
						.removeListener(
								entry.getValue().registerControllerUpdater
										.getSideControlTuningFactorListener());
			}
		}
	}

	/**
	 * For each unit with a measurement, attaches five listeners of its measurement updater: gate
	 * info, flash selection, automatic brightness state, and the brightness of each of the two
	 * flashes.
	 */
	private void registerAtMeasurable(Measurable measurable) {
		if (measurable == null) {
			return;
		}
		for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
			Measurement measurement = measurable.getMeasurement(entry.getKey());
			if (measurement != null) {
				MeasurementFeedback feedback = measurement.getFeedback();
				MeasurementUpdater measurementUpdater = entry.getValue().measurementUpdater;

				feedback.getGateInfoListenable().addListener(
						measurementUpdater.getGateInfoListener());
				feedback.getFlashSelectionListenable().addListener(
						measurementUpdater.getSelectedFlashListener());
				feedback.getBrightnessAutomaticStateListenable().addListener(
						measurementUpdater.getBrightnessAutomaticListener());
				feedback.getBrightnessFlashOneListenable().addListener(
						measurementUpdater.getBrightnessFlashOneListener());
				feedback.getBrightnessFlashTwoListenable().addListener(
						measurementUpdater.getBrightnessFlashTwoListener());
			}
		}
	}

	/**
	 * Removes the same five listeners that registerAtMeasurable adds, for each unit whose
	 * measurement is non-null.
	 */
	private void unregisterFromMeasurable(Measurable measurable) {
		if (measurable == null) {
			return;
		}
		for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
			Measurement measurement = measurable.getMeasurement(entry.getKey());
			if (measurement != null) {
				MeasurementFeedback feedback = measurement.getFeedback();
				MeasurementUpdater measurementUpdater = entry.getValue().measurementUpdater;

				measurement
						.getFeedback()
						.getGateInfoListenable()
						.removeListener(
								entry.getValue().measurementUpdater
										.getGateInfoListener());
				feedback.getFlashSelectionListenable().removeListener(
						measurementUpdater.getSelectedFlashListener());
				feedback.getBrightnessAutomaticStateListenable()
						.removeListener(
								measurementUpdater.getBrightnessAutomaticListener());
				feedback.getBrightnessFlashOneListenable().removeListener(
						measurementUpdater.getBrightnessFlashOneListener());
				feedback.getBrightnessFlashTwoListenable().removeListener(
						measurementUpdater.getBrightnessFlashTwoListener());
			}
		}
	}

	/**
	 * The feedback updater itself listens to the position in mm. It is attached only when the
	 * machine offers that motion control and the direction has an absolute-encoder updater.
	 */
	private void registerAtMotionControllable(
			MotionControllable motionControllable) {
		if (motionControllable == null) {
			return;
		}
		for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
			MotionControl lengthMotionControl = motionControllable
					.getLengthMotionControl(entry.getKey());
			if ((lengthMotionControl != null)
					&& (entry.getValue().motionUpdaterLength != null)) {
				lengthMotionControl.getMotionFeedback()
						.getPositionMmListenable()
						.addListener(entry.getValue().motionUpdaterLength);
			}

			MotionControl sideMotionControl = motionControllable
					.getSideMotionControl(entry.getKey());
			if ((sideMotionControl != null)
					&& (entry.getValue().motionUpdaterSide != null)) {
				sideMotionControl.getMotionFeedback()
						.getPositionMmListenable()
						.addListener(entry.getValue().motionUpdaterSide);
			}
		}
	}

	/**
	 * Uses the same conditions as the registration, so it removes only listeners that could have
	 * been added.
	 */
	private void unregisterFromMotionControllable(
			MotionControllable motionControllable) {
		if (motionControllable == null) {
			return;
		}
		for (Map.Entry<Integer, Updaters> entry : updaterMap.entrySet()) {
			MotionControl lengthMotionControl = motionControllable
					.getLengthMotionControl(entry.getKey());
			if ((lengthMotionControl != null)
					&& (entry.getValue().motionUpdaterLength != null)) {
				lengthMotionControl.getMotionFeedback()
						.getPositionMmListenable()
						.removeListener(entry.getValue().motionUpdaterLength);
			}

			MotionControl sideMotionControl = motionControllable
					.getSideMotionControl(entry.getKey());
			if ((sideMotionControl != null)
					&& (entry.getValue().motionUpdaterSide != null)) {
				sideMotionControl.getMotionFeedback()
						.getPositionMmListenable()
						.removeListener(entry.getValue().motionUpdaterSide);
			}
		}
	}

	/**
	 * Adds both length and side updaters to the multiple referencing controller. reset runs first,
	 * so each starts with zero distance and no target.
	 */
	private void registerAtMultiplePositioningControllers() {
		for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningLengthMap
				.values()) {
			motionUpdater.reset();
			multiplePositioningControllers.getMultipleReferencingController()
					.addLifecycleListener(motionUpdater);
		}
		for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningSideMap
				.values()) {
			motionUpdater.reset();
			multiplePositioningControllers.getMultipleReferencingController()
					.addLifecycleListener(motionUpdater);
		}
	}

	/**
	 * removeProducedJob calls this before the maps are cleared. It uses the same multiple
	 * referencing controller as the registration.
	 */
	private void unregisterFromMultiplePositioningControllers() {
		for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningLengthMap
				.values()) {
			multiplePositioningControllers.getMultipleReferencingController()
					.removeLifecycleListener(motionUpdater);
		}
		for (MotionUpdaterTargetPositionAfterSinglePositioning motionUpdater : updaterAfterSinglePositioningSideMap
				.values()) {
			multiplePositioningControllers.getMultipleReferencingController()
					.removeLifecycleListener(motionUpdater);
		}
	}

	/**
	 * Detaches only the production state listener added in the constructor; machine state
	 * listeners and positioning listeners are handled in changeMachineState.
	 */
	void dispose() {
		productionStateListenable.removeListener(productionStateListener);
	}
}
