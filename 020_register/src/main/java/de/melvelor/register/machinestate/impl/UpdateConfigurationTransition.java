/*
 * Coordinates replacing the machine configuration in two calls that must come in order:
 * prepareToUpdateConfiguration, then updateConfiguration. The first call can snapshot live
 * controller and sensor values into a MemorableMachineState held in a field, then goes to standby
 * and unconfigures. The second call configures the new job, releases standby and, if requested,
 * replays the snapshot. Replay runs through UpdateConTraRegisterControlls and
 * UpdateConTraMeasurement on a shared cached thread pool. Both sides derive channel indices with
 * the same CuChannel mapping, so values saved for a control unit's length and side channels are
 * found again after reconfiguration.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Sequentieller Prozess beim setzen einer neuen Konfiguration
 * 	*) prepareToUpdateConfiguration
 * 	*) updateConfiguration
 * 
 * prepareToUpdateConfiguration
 * 	Merkt sich wenn gewuenscht den aktuellen Zustand im memorableMachineState
 * 	und dekonfiguriert alles fuer eine neue Konfiguration.
 * 
 * updateConfiguration
 * 	aktualisiert die Maschine auf Grundlage der neuen Konfiguration und
 * 	des alten Zustandes (wenn gewuenscht).
 * </pre>
 */
class UpdateConfigurationTransition {
	private final static Logger log = Logger
			.getLogger(UpdateConfigurationTransition.class);

	/**
	 * Supplies the register controller and measurement network that are read from, and performs
	 * standby, unconfigure and configure.
	 */
	private final MachineStateProcessorImpl machineStateProcessor;

	/**
	 * Merkt sich den Zustand der Maschine bevor unconfigure() aufgerufen wurde
	 */
	private MemorableMachineState memorableMachineState;

	UpdateConfigurationTransition(MachineStateProcessorImpl machineStateProcessor) {
		this.machineStateProcessor = machineStateProcessor;
	}

	/**
	 * Merkt sich, falls im uebergebenen Parameter gewuenscht, den aktuellen Zustand der
	 * Maschine. Anschliessend wird unabhaengig vom Parameterwert in Standby gefahren und
	 * die Maschine dekonfiguriert.
	 * 
	 * @param isSaveCurrentMachineState
	 *            uebernehmen des Maschinenzustandes
	 * @param printUnitContainerFacade
	 *            Facade auf die aktuell laufende Konfiguration
	 * @throws MachineException
	 */
	public void prepareToUpdateConfiguration(boolean isSaveCurrentMachineState,
			IPrintUnitContainerFacade printUnitContainerFacade)
			throws MachineException {
		// Cleared on every call so a snapshot from an earlier update is never replayed after a
		// later call that did not ask for saving.
		memorableMachineState = null;
		if (isSaveCurrentMachineState) {
			// The snapshot has to be taken before unconfigure, because it reads live listenable
			// values from the currently configured controls and sensors.
			memorableMachineState = getMemorableMachineState(printUnitContainerFacade);
			log.debug("Got request to save machine state during update. Machine state is: "
					+ memorableMachineState);
		} else {
			log.debug("Got no request to save machine state during update.");
		}
		machineStateProcessor.gotoStandby();
		machineStateProcessor.unconfigure();
	}

	/**
	 * @param productionJobContext
	 *            Auftragsdatenbank der LE
	 * @param allIncrementalEncoderConfigurations
	 *            Encoder Konfiguration fuer alle Encoder, die nicht direkt an den
	 *            Druckwerken haengen
	 * @param controlParameterConfiguration
	 *            Daten fuer alle Sensor-Regelschleifen, Registerregelung, Einzug und
	 *            Tuning-Faktoren
	 * @param machine
	 * @param globalControlServiceFacade
	 * @param isSaveCurrentMachineState
	 *            uebernehmen des Maschinenzustandes
	 * @return immer true
	 * @throws MachineException
	 */
	boolean updateConfiguration(IProductionJobContext productionJobContext,
			IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
			IControlParameterFacade controlParameterConfiguration,
			IGlobalControlServiceFacade globalControlServiceFacade,
			boolean isSaveCurrentMachineState, Machine machine)
			throws MachineException {
		// The configuration is applied first and standby released next. Only then is the snapshot
		// replayed, so commands reach the controls created by the new configuration.
		machineStateProcessor.configure(productionJobContext,
				allIncrementalEncoderConfigurations, controlParameterConfiguration,
				globalControlServiceFacade, machine);

		machineStateProcessor.releaseStandby();

		// This flag should match the one given to prepareToUpdateConfiguration; the replay uses
		// whatever snapshot that call stored in the field.
		if (isSaveCurrentMachineState) {
			adjustMachineState(memorableMachineState,
					productionJobContext.getPrintUnitContainerFacade());
		}

		return true;
	}

	/**
	 * Merkt sich Messgroessen-Modus, Sollpositionen, Tuning-Daten und den
	 * Abschaltzustand der Regler sowie Gate-Werte, Flash-Auswahl und
	 * Beleuchtungseinstellungen der Sensoren.
	 * 
	 * @param printUnitContainerFacade
	 *            Facade auf die aktuell laufende Konfiguration
	 * @return MemorableMachineState
	 */
	private MemorableMachineState getMemorableMachineState(
			IPrintUnitContainerFacade printUnitContainerFacade) {
		// Values that cannot be read are stored as null. On restore, null makes the setting either
		// keep the new configuration's value or fall back to a default.
		final MemorableMachineState memorableMachineState = new MemorableMachineState();

		Collection<RegisterControl> registerControlCollection = this.machineStateProcessor
				.getRegisterController().getRegisterControlls();

		for (RegisterControl registerControl : registerControlCollection) {
			memorableMachineState.setMeasurandSelectionMode(registerControl
					.getIndex(), getMemorableMeasurandSelectionMode(registerControl));

			IPrintUnitFacade printUnitFacade = printUnitContainerFacade
					.getPrintUnitFacade(registerControl.getIndex());

			// The length and side channels of one control unit map to different RTC channel
			// indices, so their values are stored under separate keys in the same maps.
			int channelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH,
					registerControl.getIndex()).getRtcChannelIndex();
			memorableMachineState.setPresettingPosition(channelIndex, printUnitFacade
					.getConfigurationLength().getConfigurationMotion()
					.getTargetPositionMm());

			RegisterControlConfiguration jobRegisterControlConfigurationLength = printUnitFacade
					.getConfigurationLength().getRegisterControlConfiguration();
			// The tuning factor is stored together with the parameter sets that are active now. On
			// restore, the factor is only reused if the new job still has the same sets.
			memorableMachineState.setControlTuningData(
					channelIndex,
					getControlTuningData(registerControl.getControlChannelLength(),
							jobRegisterControlConfigurationLength));
			ControllerState controllerStateLength = registerControl
					.getControlChannelLength().getControllerStateListenable()
					.readAdmitNullValue();
			// A null controller state leaves this channel without a recorded disabled value. When
			// restoring, a channel with no entry has its controller disabled.
			checkControllerDisabled(channelIndex, memorableMachineState,
					controllerStateLength);

			channelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE,
					registerControl.getIndex()).getRtcChannelIndex();
			memorableMachineState.setPresettingPosition(channelIndex, printUnitFacade
					.getConfigurationSide().getConfigurationMotion()
					.getTargetPositionMm());

			RegisterControlConfiguration jobRegisterControlConfigurationSide = printUnitFacade
					.getConfigurationSide().getRegisterControlConfiguration();
			memorableMachineState.setControlTuningData(
					channelIndex,
					getControlTuningData(registerControl.getControlChannelSide(),
							jobRegisterControlConfigurationSide));
			ControllerState controllerStateSide = registerControl
					.getControlChannelSide().getControllerStateListenable()
					.readAdmitNullValue();
			checkControllerDisabled(channelIndex, memorableMachineState,
					controllerStateSide);
		}

		// Sensor values are keyed by sensor index, which is independent of the control-unit
		// channel indices used above.
		Collection<SensorDelegate> sensorDelegates = this.machineStateProcessor
				.getConfiguredMeasurementNetwork().getAllMeasuringSensors();
		for (SensorDelegate sd : sensorDelegates) {
			// Guarded so the gate info is not read a second time just for logging when debug
			// output is off.
			if (log.isDebugEnabled()) {
				log.debug("memorable state for sensor:" + sd.getIndex());
				log
						.debug("- zeroToFirstMarkYMm;"
								+ getMemorableZeroToFirstMarkYMm(sd.getFeedback()));
				log.debug("- gateSizeYMm;" + getMemorableGateSizeYMm(sd.getFeedback()));
			}

			memorableMachineState.setZeroToFirstMarkYMm(sd.getIndex(),
					getMemorableZeroToFirstMarkYMm(sd.getFeedback()));
			memorableMachineState.setGateSizeYMm(sd.getIndex(),
					getMemorableGateSizeYMm(sd.getFeedback()));
			memorableMachineState.setSelectedFlash(sd.getIndex(),
					getMemorableSelectedFlash(sd.getFeedback()));
			memorableMachineState.setBrightnessAutomatic(sd.getIndex(),
					getMemorableBrightnessAutomatic(sd.getFeedback()));
			memorableMachineState.setBrightnessFlashOne(sd.getIndex(),
					getMemorableBrightnessFlashOne(sd.getFeedback()));
			memorableMachineState.setBrightnessFlashTwo(sd.getIndex(),
					getMemorableBrightnessFlashTwo(sd.getFeedback()));
		}

		return memorableMachineState;
	}

	private void checkControllerDisabled(int channelIndex,
			MemorableMachineState machineState, ControllerState controllerState) {
		// An unreadable state records nothing, rather than guessing between enabled and disabled.
		if (controllerState == null) {
			return;
		}
		machineState.setControllerDisabled(channelIndex, controllerState
				.isExternallyDisabled());
	}

	private MeasurandSelectionMode getMemorableMeasurandSelectionMode(
			RegisterControl registerControl) {
		Measurand measurand = registerControl.getMeasurandListenable()
				.readAdmitNullValue();
		// A missing measurand yields null, which makes the restore path execute the default
		// selection command.
		return measurand == null ? null : measurand.getMeasurandSelectionMode();
	}

	private MemorableControlTuningData getControlTuningData(
			ControlChannel controlChannel,
			RegisterControlConfiguration jobRegisterControlConfiguration) {
		// The factor may be null if it could not be read, while the parameter sets come from the
		// job configuration that is running now.
		MemorableControlTuningData memorableControlTuningData = new MemorableControlTuningData(
				controlChannel.getControlTuningFactorListenable().readAdmitNullValue(),
				jobRegisterControlConfiguration.getControlParameterSetForward(),
				jobRegisterControlConfiguration.getControlParameterSetBackward());
		return memorableControlTuningData;
	}

	private Double getMemorableZeroToFirstMarkYMm(SensorFeedback sf) {
		SensorGateInfo sgi = new PropertyReader<SensorGateInfo>()
				.readAdmitNullValue(sf.getSensorGateInfoListenable());
		// Zero-to-first-mark and gate size both come from the same gate info read; a null read
		// gives null for both.
		return sgi != null ? sgi.getZeroToFirstMarkYMm() : null;
	}

	private Double getMemorableGateSizeYMm(SensorFeedback sf) {
		SensorGateInfo sgi = new PropertyReader<SensorGateInfo>()
				.readAdmitNullValue(sf.getSensorGateInfoListenable());
		return sgi != null ? sgi.getGateSizeYMm() : null;
	}

	private Integer getMemorableSelectedFlash(SensorFeedback sensorFeedback) {
		return sensorFeedback.getFlashSelectionListenable().readAdmitNullValue();
	}

	private Boolean getMemorableBrightnessAutomatic(SensorFeedback sensorFeedback) {
		BrightnessAutomaticState state = sensorFeedback
				.getBrightnessAutomaticStateListenable().readAdmitNullValue();
		// Three-state result: null when the state is unknown, true only for ACTIVE, and false for
		// any other state.
		Boolean start = null;
		if (state != null) {
			start = state.equals(BrightnessAutomaticState.ACTIVE);
		}
		return start;
	}

	private Integer getMemorableBrightnessFlashOne(SensorFeedback sensorFeedback) {
		return sensorFeedback.getBrightnessFlashOneListenable().readAdmitNullValue();
	}

	private Integer getMemorableBrightnessFlashTwo(SensorFeedback sensorFeedback) {
		return sensorFeedback.getBrightnessFlashTwoListenable().readAdmitNullValue();
	}

	/**
	 * Stellt die alten Sensorsollwerte, Flashselektion, Helligkeiten, sowie die alten
	 * Regler-Soll-Positionen und ggf. Messgroesse ein.
	 * 
	 * @param machineState
	 *            der zu uebernehmende Maschinenzustand
	 * @param printUnitContainer
	 *            Facade auf die aktuell laufende Konfiguration
	 * @throws MachineException
	 */
	private void adjustMachineState(MemorableMachineState machineState,
			IPrintUnitContainerFacade printUnitContainer) throws MachineException {
		// One pool serves both adjusters; each of them submits its tasks and waits for them before
		// returning.
		final ExecutorService executorService = Executors.newCachedThreadPool();

		final UpdateConTraRegisterControlls updateRegisterControlls = new UpdateConTraRegisterControlls(
				machineStateProcessor, executorService);
		// Register controls are fully adjusted, or have thrown, before any sensor adjustment
		// starts, because invokeAll blocks until its tasks finish.
		updateRegisterControlls.adjustRegisterControls(machineState, printUnitContainer);

		final UpdateConTraMeasurement updateMeasurement = new UpdateConTraMeasurement(
				machineStateProcessor, executorService);
		updateMeasurement.adjustSensorControls(machineState);

		// Reached only when both adjusters return normally; it stops the pool's worker threads
		// once replay is done.
		executorService.shutdownNow();
	}
}
