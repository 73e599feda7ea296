/*
 * A sensor whose collaborating parts are all built elsewhere and passed to the constructor; it
 * wires them together through listeners. init subscribes feedback adapters, command listeners and
 * the mark-evaluation state machine to the operational, calibration, idle and mode state of the
 * status repository, and links feedback outputs to command inputs. dispose removes those same
 * subscriptions, disposes the gate info listener, the speed adapter and the status repository. The
 * plug-in calls init after creating the sensor and dispose on shutdown. parametrize hands job
 * settings to the parameter delegate, the commands and the feedback, in that order.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorCommands;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.machine.component.sensor.impl.commands.AbstractModeCommand;
import de.melvelor.register.machine.component.sensor.impl.commands.CamIlluminationCommands;
import de.melvelor.register.machine.component.sensor.impl.commands.SensorCommandsImpl;
import de.melvelor.register.machine.component.sensor.impl.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusIdle;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusRepository;
import de.melvelor.register.machine.component.sensor.impl.feedback.FibreOpticImpl;
import de.melvelor.register.machine.component.sensor.impl.feedback.SensorFeedbackImpl;
import de.melvelor.register.machine.component.sensor.impl.params.SensorParameterDelegate;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.impl.AmeStateMachineImpl;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;

import java.util.Set;

public class SensorImpl implements Sensor {

  private final int sensorIndex;
  private final short sensorPlcIndex;
  private final int mountedAtPrintUnitIndex;
  private final Variant variant;
  private final Set<SensorMeasuringMethod> validMeasuringMethods;
  private final SensorIdentification sensorIdentification;
  /**
   * The only mutable field; it stays null unless the plug-in sets it after all sensors are built,
   * when the configuration names a different sensor as master.
   */
  private Sensor masterSensorForGateFollowing;
  private final SensorConfiguration sensorConfiguration;
  private final SensorParameterDelegate parameterDelegate;
  /**
   * Source of raw status objects; init subscribes the status repository's sensor status to it, and
   * dispose removes it.
   */
  private final Listenable<SensorStatusTransferObject> sensorStatusListenable;

  private final SensorCommandsImpl sensorCommands;
  private final SensorFeedbackImpl sensorFeedbackImpl;
  private final SensorControlStatusImpl sensorControlStatus;
  private final AmeStateMachineImpl ameStateMachine;

  /**
   * Source of incremental encoder differences; init feeds them to the feedback's difference
   * adapter.
   */
  private final Listenable<IncEncDifferenceTransferObject> incEncDifferenceListenable;

  private final DiagnosticsEthercat diagnosticsEthercat;
  /**
   * Built once in the constructor, so it reflects only constructor values.
   */
  private final String stringRepresentation;

  /**
   *  package private ctor. */
  SensorImpl(final int sensorIndex, short sensorPlcIndex, int mountedAtPrintUnitIndex, SensorIdentification sensorIdentification,
      SensorConfiguration sensorConfiguration, Variant variant, Set<SensorMeasuringMethod> validMeasuringMethods, SensorParameterDelegate sensorParameterDelegate,
      SensorControlStatusImpl sensorControlStatus, AmeStateMachineImpl ameStateMachine,
      Listenable<IncEncDifferenceTransferObject> incEncDifferenceListenable, DiagnosticsEthercat diagnosticsEthercat,
      Listenable<SensorStatusTransferObject> sensorStatusListenable, SensorFeedbackImpl sensorFeedbackImpl, SensorCommandsImpl sensorCommands) {
    this.sensorIndex = sensorIndex;
    this.sensorPlcIndex = sensorPlcIndex;
    this.variant = variant;
    this.validMeasuringMethods = validMeasuringMethods;
    this.sensorIdentification = sensorIdentification;
    this.mountedAtPrintUnitIndex = mountedAtPrintUnitIndex;
    this.sensorConfiguration = sensorConfiguration;
    // Requires variant and sensorIdentification to be non-null here, since their getters are
    // called while building the text.
    this.stringRepresentation = "[SensorDelegateImpl(sensorIndex=" + sensorIndex + ", variant=" + variant.getSensorVariant() + ", mountedAtPrintUnitIndex=" + mountedAtPrintUnitIndex + ", sensorIdentification:" + sensorIdentification.getIdentification() + " )]";
    this.parameterDelegate = sensorParameterDelegate;
    this.sensorControlStatus = sensorControlStatus;
    this.ameStateMachine = ameStateMachine;
    this.incEncDifferenceListenable= incEncDifferenceListenable;
    this.diagnosticsEthercat = diagnosticsEthercat;
    this.sensorStatusListenable = sensorStatusListenable;
    this.sensorFeedbackImpl = sensorFeedbackImpl;
    this.sensorCommands = sensorCommands;
  }

  /**
   *  package private method to init the sensor. */
  void init() {
    // The status repository's sensor status is subscribed to raw status before the repository is
    // initialised; dispose undoes these two steps last, in the opposite order.
    final StatusRepository statusRepository = sensorControlStatus.getStatusRepository();
    sensorStatusListenable.addListener(statusRepository.getSensorStatus());
    statusRepository.init();

    // Every consumer of operational status subscribes here: the center gate command, feedback
    // adapters for gate tracking, measuring, mark evaluation, gate info, zero position,
    // illumination and automatic brightness, and the state machine.
    Listenable<StatusOperational> statusOpListenable = sensorControlStatus.getStatusRepository().getStatusOperational().getListenable();
    statusOpListenable.addListener(sensorCommands.getCenterGateImpl().getStatusOperationalListener());
    statusOpListenable.addListener(sensorFeedbackImpl.getGateTrackingStateAdapter());
    statusOpListenable.addListener(sensorFeedbackImpl.getMeasureStateAdapter());
    statusOpListenable.addListener(sensorFeedbackImpl.getAmeStateAdapter());
    statusOpListenable.addListener(sensorFeedbackImpl.getGateInfoStatusListener());
    statusOpListenable.addListener(sensorFeedbackImpl.getZeroPositionDoneListener());
    statusOpListenable.addListener(sensorFeedbackImpl.getIlluminationStatusListener());
    statusOpListenable.addListener(sensorFeedbackImpl.getBrightnessAutomaticStateAdapter());
    statusOpListenable.addListener(ameStateMachine.getStatusOperationalListener());

    incEncDifferenceListenable.addListener(sensorFeedbackImpl.getIncEncDifferenceAdapter());

    Listenable<StatusCalibration> statusCalListenable = sensorControlStatus.getStatusRepository().getStatusCalibration().getListenable();

    // One calibrate adapter per fibre optic entry; an empty list adds none and only the general
    // calibration adapter below listens.
    for (FibreOpticImpl fibreOpticImpl: sensorFeedbackImpl.getFibreOpticImplList()) {
      statusCalListenable.addListener(fibreOpticImpl.getCalibrateStateAdapter());
    }

    statusCalListenable.addListener(sensorFeedbackImpl.getCalibrationStateAdapter());

    Listenable<StatusIdle> statusIdleListenable = sensorControlStatus.getStatusRepository().getStatusIdle().getListenable();
    // Idle status drives the feedback's parametrized state.
    statusIdleListenable.addListener(sensorFeedbackImpl.getParametrizedStateAdapter().getStatusIdleListener());

    // The reset transition adapter listens to two sources: the feedback's own measure state and
    // EtherCAT slave diagnostic changes.
    sensorFeedbackImpl.getMeasureStateListenable().addListener(sensorFeedbackImpl.getResetTransitionAdapter().getMeasureStateListener());
    diagnosticsEthercat.getDiagnosticSlaveChangedListenable().addListener(sensorFeedbackImpl.getResetTransitionAdapter().getDiagnosticSlaveChangedListener());

    // Feedback outputs drive command inputs: the two flash brightness values reported by feedback
    // are passed on to the illumination commands.
    CamIlluminationCommands camIlluminationCommands = sensorCommands.getSetCamIlluminationsImpl().getCamIlluminationCommands();
    sensorFeedbackImpl.getBrightnessFlashOneListenable().addListener(camIlluminationCommands.getBrightnessFlashOneListener());
    sensorFeedbackImpl.getBrightnessFlashTwoListenable().addListener(camIlluminationCommands.getBrightnessFlashTwoListener());

    // Gate info reported by the feedback's gate info listener is passed on to the gate definition
    // commands.
    sensorFeedbackImpl.getGateInfoStatusListener().getSensorGateInfoListenable().addListener(sensorCommands.getSetGateDefinitionsImpl().getGateDefinitionCommands().getSensorGateInfoListener());

    Listenable<Mode> modeListenable = sensorControlStatus.getStatusRepository().getCurrentModeListenable();
    // Each mode command is itself a listener of the current mode.
    for (AbstractModeCommand modeCommand: sensorCommands.getModeCommandList()) {
      modeListenable.addListener(modeCommand);
    }
  }

  /**
   * Package private; called by the plug-in's start after every sensor is initialised and stored.
   */
  void setMasterSensorForGateFollowing(Sensor masterSensorForGateFollowing) {
    this.masterSensorForGateFollowing = masterSensorForGateFollowing;
  }

  /**
   *  package private method to cleanup the sensor. */
  void dispose() {
    // Removal only matches if each getter returns the same object that init added; the groups are
    // removed roughly in the reverse of init's order.
    sensorFeedbackImpl.getGateInfoStatusListener().getSensorGateInfoListenable().removeListener(sensorCommands.getSetGateDefinitionsImpl().getGateDefinitionCommands().getSensorGateInfoListener());
    CamIlluminationCommands camIlluminationCommands = sensorCommands.getSetCamIlluminationsImpl().getCamIlluminationCommands();
    sensorFeedbackImpl.getBrightnessFlashOneListenable().removeListener(camIlluminationCommands.getBrightnessFlashOneListener());
    sensorFeedbackImpl.getBrightnessFlashTwoListenable().removeListener(camIlluminationCommands.getBrightnessFlashTwoListener());
    Listenable<Mode> modeListenable = sensorControlStatus.getStatusRepository().getCurrentModeListenable();
    for (AbstractModeCommand modeCommand: sensorCommands.getModeCommandList()) {
      modeListenable.removeListener(modeCommand);
    }

    Listenable<StatusIdle> statusIdleListenable = sensorControlStatus.getStatusRepository().getStatusIdle().getListenable();
    statusIdleListenable.removeListener(sensorFeedbackImpl.getParametrizedStateAdapter().getStatusIdleListener());
    diagnosticsEthercat.getDiagnosticSlaveChangedListenable().removeListener(sensorFeedbackImpl.getResetTransitionAdapter().getDiagnosticSlaveChangedListener());
    sensorFeedbackImpl.getMeasureStateListenable().removeListener(sensorFeedbackImpl.getResetTransitionAdapter().getMeasureStateListener());

    Listenable<StatusCalibration> statusCalListenable = sensorControlStatus.getStatusRepository().getStatusCalibration().getListenable();
    statusCalListenable.removeListener(sensorFeedbackImpl.getCalibrationStateAdapter());

    for (FibreOpticImpl fibreOpticImpl: sensorFeedbackImpl.getFibreOpticImplList()) {
      statusCalListenable.removeListener(fibreOpticImpl.getCalibrateStateAdapter());
    }
    incEncDifferenceListenable.removeListener(sensorFeedbackImpl.getIncEncDifferenceAdapter());
    Listenable<StatusOperational> statusOpListenable = sensorControlStatus.getStatusRepository().getStatusOperational().getListenable();
    statusOpListenable.removeListener(sensorFeedbackImpl.getBrightnessAutomaticStateAdapter());
    statusOpListenable.removeListener(sensorFeedbackImpl.getIlluminationStatusListener());
    statusOpListenable.removeListener(sensorFeedbackImpl.getZeroPositionDoneListener());
    statusOpListenable.removeListener(sensorFeedbackImpl.getGateInfoStatusListener());
    statusOpListenable.removeListener(sensorFeedbackImpl.getGateTrackingStateAdapter());
    statusOpListenable.removeListener(sensorFeedbackImpl.getAmeStateAdapter());
    statusOpListenable.removeListener(sensorFeedbackImpl.getMeasureStateAdapter());
    statusOpListenable.removeListener(sensorCommands.getCenterGateImpl().getStatusOperationalListener());
    statusOpListenable.removeListener(ameStateMachine.getStatusOperationalListener());

    // After all subscriptions are gone, the gate info listener and the speed adapter are disposed;
    // the speed adapter is not subscribed anywhere in init.
    sensorFeedbackImpl.getGateInfoStatusListener().dispose();
    sensorFeedbackImpl.getSpeedAdapter().dispose();

    // Mirrors the first step of init: unsubscribe the sensor status from raw status, then dispose
    // the repository.
    sensorStatusListenable.removeListener(sensorControlStatus.getStatusRepository().getSensorStatus());
    sensorControlStatus.getStatusRepository().dispose();
  }

  /** {@inheritDoc} */
  @Override
  public int getIndex() {
    return sensorIndex;
  }

  /** {@inheritDoc} */
  @Override
  public short getPlcIndex() {
    return sensorPlcIndex;
  }

  @Override
  public Variant getVariant() {
    return variant;
  }

  @Override
  public Sensor getMasterSensorForGateFollowing() {
    // Returns null unless the plug-in linked a master during start.
    return masterSensorForGateFollowing;
  }

  @Override
  public Set<SensorMeasuringMethod> getValidMeasuringMethods() {
    return validMeasuringMethods;
  }

  @Override
  public SensorIdentification getSensorIdentification() {
    return sensorIdentification;
  }

  /** {@inheritDoc} */
  @Override
  public int getMountedAtPrintUnitIndex() {
    return mountedAtPrintUnitIndex;
  }

  /** {@inheritDoc} */
  @Override
  public SensorConfiguration.MaxNumberOfMeasurableMarks getMaxNumberOfMeasurableMarks() {
    // Taken from the configuration on each call rather than stored.
    return sensorConfiguration.getMaxNumberOfMeasurableMarks();
  }

  /**
   * Passes one job's settings to the parameter delegate, then the commands, then the feedback; if
   * a step throws SensorException, the later steps are not run.
   */
  public void parametrize(MarkDefinition markDefinition, MarkSetPositions markSetPositions,
      AmrDefinitions amrDefinitions, SensorMeasuringMethod measuringMethod, MarkCenterGate markCenterGate,
      FormatSettings formatSettings, Gear gear, ScaleValues scaleValues, Parametrize.RshCamRequestImageType requestImageFormat,
      MountedRotation mountedRotation, CylinderPosSettings cylinderPosSettings,
      IncrementalEncoderSettings incrementalEncoderSettings, Trigger trigger,
      AutomaticGateTracking automaticGateTracking) throws SensorException {

    // Range from 0 to the format size in Y, converted from micrometres to millimetres by a
    // floating-point division, e.g. 350000 micrometres gives 0 to 350.0 mm.
    DoubleRange formatRangeMm = new DoubleRange(0, formatSettings.getFormatSizeYMicrometer() / 1000.0);

    // Commands are enabled only when at least one mark set position exists; an empty list disables
    // them.
    boolean isEnabled = markSetPositions.getMarkSetPositions().size() > 0;

    parameterDelegate.parametrize(markDefinition, markSetPositions, amrDefinitions,
        measuringMethod, markCenterGate, formatSettings, gear, scaleValues, requestImageFormat,
        mountedRotation, cylinderPosSettings, sensorConfiguration,
        incrementalEncoderSettings, trigger);

    // Zero-to-position-X commands are supported only for the web-cylinder measuring method
    // combined with an absolute encoder of type TR_CE65M; any other method or encoder gives false.
    boolean areZeroToPosXCommandsSupported = measuringMethod.equals(SensorMeasuringMethod.WEB_CYLINDER)
        && sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.TR_CE65M;
    sensorCommands.parametrize(isEnabled, formatRangeMm, automaticGateTracking,
        areZeroToPosXCommandsSupported, measuringMethod, mountedRotation);
    // Feedback is parametrized last, after the delegate and the commands have their new settings.
    sensorFeedbackImpl.parametrize();
  }

  /** {@inheritDoc} */
  @Override
  public SensorConfiguration getConfiguration() {
    return sensorConfiguration;
  }

  /** {@inheritDoc} */
  @Override
  public SensorCommands getCommands() {
    return sensorCommands;
  }

  /** {@inheritDoc} */
  @Override
  public SensorFeedback getFeedback() {
    return sensorFeedbackImpl;
  }

  @Override
  public String toString() {
    // Returns the text built in the constructor, so later changes such as a new master are not
    // shown.
    return stringRepresentation;
  }
}
