package de.melvelor.register.machinestate.impl;

import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelEntity;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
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
 * Provides the update configuration transition.
 * 
 */
class UpdateConfigurationTransition {

  /**
   * Records the state captured during prepareToUpdateConfiguration.
   */
  private static final Logger log = Logger.getLogger(UpdateConfigurationTransition.class);

  private final MachineStateProcessorImpl machineStateProcessor;

  /**
   * Set by prepareToUpdateConfiguration and read by updateConfiguration, so state is carried
   * between the two calls. It is null whenever saving was not requested.
   */
  private MemorableMachineState memorableMachineState;

  UpdateConfigurationTransition(MachineStateProcessorImpl machineStateProcessor) {
    super();
    this.machineStateProcessor = machineStateProcessor;
  }

  /**
   * Trigger executing the update configuration.<br>
   * After this method returns, updateConfiguration() must be called to get the machine console to
   * ready state.
   * 
   * @param isSaveCurrentMachineState
   *          Save current machine state for later adjusting it, instead of the default machine state.
   * @param printUnitContainerFacade
   *          Provides facades of all print units.
   * @throws MachineException
   *           On error, conditions to trigger a successful call unfulfilled.
   */
  public void prepareToUpdateConfiguration(boolean isSaveCurrentMachineState, IPrintUnitContainerFacade printUnitContainerFacade) throws MachineException {
    // Cleared first so that a prepare call without saving does not leave a stale snapshot from an
    // earlier update.
    this.memorableMachineState = null;
    if (isSaveCurrentMachineState) {
      // The snapshot is taken before standby and unconfigure, so it holds the values the controls
      // and sensors report at that point.
      this.memorableMachineState = getMemorableMachineState(printUnitContainerFacade);
      log.debug("Got request to save machine state during update. Machine state is: " + this.memorableMachineState);
    } else {
      log.debug("Got no request to save machine state during update.");
    }
    this.machineStateProcessor.gotoStandby();
    this.machineStateProcessor.unconfigure();
  }

  /**
   * Executed by machine console after it has updated its configuration to the new production job context.
   * 
   * @param productionJobContext
   *          Provides facades of all print units.
   * @param incrementalEncoderConfigurationFacade
   *          The configurations of all incremental encoders.
   * @param controlParameterFacade
   *          The control parameters.
   * @param globalControlServiceFacade
   *          To get the global configuration settings.
   * @param isSaveCurrentMachineState
   *          Save current machine state for later adjusting it, instead of the default machine state.
   * @param machine
   *          The machine descriptor.
   * @return
   *          <code>true</code> as long as update configuration was successful, otherwise throws exception.
   * @throws MachineException
   *           On error, conditions to trigger a successful call unfulfilled.
   */
  boolean updateConfiguration(IProductionJobContext productionJobContext, IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade,
      IControlParameterFacade controlParameterFacade, IGlobalControlServiceFacade globalControlServiceFacade, boolean isSaveCurrentMachineState, Machine machine)
      throws MachineException {
    // This is the reverse of the prepare order: configure, leave standby, then restore saved
    // values onto the newly configured machine.
    this.machineStateProcessor.configure(productionJobContext, incrementalEncoderConfigurationFacade, controlParameterFacade, globalControlServiceFacade, machine);
    this.machineStateProcessor.releaseStandby();
    // This flag must match the one given to prepareToUpdateConfiguration. If it is true here but
    // was false there, a null snapshot is handed to adjustMachineState.
    if (isSaveCurrentMachineState) {
      adjustMachineState(this.memorableMachineState, productionJobContext.getPrintUnitContainerFacade());
    }
    // Always true; failures arrive as MachineException instead.
    return true;
  }

  /**
   * Collects the machine values to be saved.
   * 
   * @param printUnitContainerFacade
   *          Print unit collection.
   * @return The memorable machine state.
   */
  private MemorableMachineState getMemorableMachineState(IPrintUnitContainerFacade printUnitContainerFacade) {
    // Keys used in the snapshot: the register control index for measurand mode, the RTC channel
    // index for each LENGTH and SIDE channel, and the sensor index for sensor values. Restoring
    // must use the same keys.
    MemorableMachineState oldMachineState = new MemorableMachineState();
    Collection<RegisterControl> registerControlls = this.machineStateProcessor.getRegisterController().getRegisterControlls();
    for (RegisterControl registerControl : registerControlls) {
      oldMachineState.setMeasurandSelectionMode(registerControl.getIndex(), getMemorableMeasurandSelectionMode(registerControl));
      IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(registerControl.getIndex());
      // length
      int channelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, registerControl.getIndex()).getRtcChannelIndex();
      PrintUnitChannelEntity printUnitChannelEntity = printUnitFacade.getPrintUnitEntity().getChannelLengthEntity();
      // The position may be null. The restore step treats null as nothing saved and leaves the
      // target alone.
      oldMachineState.setPresettingPosition(channelIndex, printUnitChannelEntity.getMotionEntity().getTargetPositionItem().getValueListenable()
          .readAdmitNullValue());
      oldMachineState.setControlTuningData(channelIndex, getControlTuningData(registerControl.getControlChannelLength(), printUnitChannelEntity
          .getRegisterControlEntity()));
      ControllerState controllerState = registerControl.getControlChannelLength().getControllerStateListenable().readAdmitNullValue();
      checkControllerDisabled(channelIndex, oldMachineState, controllerState);
      // side
      channelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, registerControl.getIndex()).getRtcChannelIndex();
      printUnitChannelEntity = printUnitFacade.getPrintUnitEntity().getChannelSideEntity();
      oldMachineState.setPresettingPosition(channelIndex, printUnitChannelEntity.getMotionEntity().getTargetPositionItem().getValueListenable()
          .readAdmitNullValue());
      oldMachineState
          .setControlTuningData(channelIndex, getControlTuningData(registerControl.getControlChannelSide(), printUnitChannelEntity.getRegisterControlEntity()));
      controllerState = registerControl.getControlChannelSide().getControllerStateListenable().readAdmitNullValue();
      checkControllerDisabled(channelIndex, oldMachineState, controllerState);
    }

    // Only sensors of the currently configured measurement network are captured.
    Collection<Sensor> sensorDelegates = this.machineStateProcessor.getConfiguredMeasurementNetwork().getAllMeasuringSensors();
    for (Sensor sd : sensorDelegates) {
      // The gate info is read again for logging, so the logged values can differ from the stored
      // ones if the feedback changes in between.
      if (log.isDebugEnabled()) {
        log.debug("memorable state for sensor:" + sd.getIndex());
        log.debug("- zeroToFirstMarkYMm;" + getMemorableZeroToFirstMarkYMm(sd.getFeedback()));
        log.debug("- gateSizeYMm;" + getMemorableGateSizeYMm(sd.getFeedback()));
      }
      oldMachineState.setZeroToFirstMarkYMm(sd.getIndex(), getMemorableZeroToFirstMarkYMm(sd
          .getFeedback()));
      oldMachineState.setGateSizeYMm(sd.getIndex(), getMemorableGateSizeYMm(sd.getFeedback()));
      oldMachineState.setSelectedFlash(sd.getIndex(), getMemorableSelectedFlash(sd.getFeedback()));
      oldMachineState.setBrightnessAutomatic(sd.getIndex(), getMemorableBrightnessAutomatic(sd.getFeedback()));
      oldMachineState.setBrightnessFlashOne(sd.getIndex(), getMemorableBrightnessFlashOne(sd.getFeedback()));
      oldMachineState.setBrightnessFlashTwo(sd.getIndex(), getMemorableBrightnessFlashTwo(sd.getFeedback()));
    }

    return oldMachineState;
  }

  /**
   * An entry is stored only when the controller state is known. A missing entry and a stored false
   * are handled differently in UpdateConTraRegisterControlls.adjustControllerDisabled.
   */
  private void checkControllerDisabled(int channelIndex, MemorableMachineState machineState, ControllerState controllerState) {
    if (controllerState == null) {
      return;
    }
    machineState.setControllerDisabled(channelIndex, controllerState.isExternallyDisabled());
  }

  /**
   * Returns the selected measurand mode of this register control.
   * 
   * @param registerControl
   *          The register control.
   * @return The selected measurand mode or null.
   */
  private MeasurandSelectionMode getMemorableMeasurandSelectionMode(RegisterControl registerControl) {
    Measurand measurand = registerControl.getMeasurandListenable().readAdmitNullValue();
    // Null when no measurand is reported. The restore step then applies the default selection.
    return measurand == null ? null : measurand.getMeasurandSelectionMode();
  }

  /**
   * Returns the control tuning data of this control channel.
   * 
   * @param controlChannel
   *          The control channel.
   * @param printUnitRegisterControlEntity
   *          Source for parameter sets.
   * @return The control tuning data always not null.
   */
  private MemorableControlTuningData getControlTuningData(ControlChannel controlChannel,
      PrintUnitRegisterControlEntity printUnitRegisterControlEntity) {
    // The factor is stored together with both parameter sets, so restoring can tell whether they
    // still match. Any of the three values may be null.
    MemorableControlTuningData memorableControlTuningData = new MemorableControlTuningData(controlChannel.getControlTuningFactorListenable()
        .readAdmitNullValue(), printUnitRegisterControlEntity.getControlParameterSetForwardItem().getValueListenable().readAdmitNullValue(),
        printUnitRegisterControlEntity.getControlParameterSetBackwardItem().getValueListenable().readAdmitNullValue());
    return memorableControlTuningData;
  }

  /**
   * Read one value to restore from the sensor feedback.
   * 
   * @param sf
   *          Holds the sensor state (readable).
   * @return The absolute position of the first sensor mark relative to Y=0.<br>
   *         <code>null</code> if the sensor state is unavailable.
   */
  private Double getMemorableZeroToFirstMarkYMm(SensorFeedback sf) {
    SensorGateInfo sgi = new PropertyReader<SensorGateInfo>().readAdmitNullValue(sf.getSensorGateInfoListenable());
    // The primitive value is boxed, so null stands only for missing gate info.
    return (sgi != null) ? Double.valueOf(sgi.getZeroToFirstMarkYMm()) : null;
  }

  /**
   * Read one value to restore from the sensor feedback.
   * 
   * @param sf
   *          Holds the sensor state (readable).
   * @return The size of the gate in Y axis.<br>
   *         <code>null</code> if the sensor state is unavailable.
   */
  private Double getMemorableGateSizeYMm(SensorFeedback sf) {
    SensorGateInfo sgi = new PropertyReader<SensorGateInfo>().readAdmitNullValue(sf.getSensorGateInfoListenable());
    return (sgi != null) ? Double.valueOf(sgi.getGateSizeYMm()) : null;
  }

  /**
   * Read one value to restore from the sensor feedback.
   * 
   * @param sensorFeedback
   *          Holds the sensor state (readable).
   * @return The flash selection
   */
  private Integer getMemorableSelectedFlash(SensorFeedback sensorFeedback) {
    // May be null when the sensor reports no flash selection.
    return sensorFeedback.getFlashSelectionListenable().readAdmitNullValue();
  }

  /**
   * Read one value to restore from the sensor feedback.
   * 
   * @param sensorFeedback
   *          Holds the sensor state (readable).
   * @return The state brightness to set back in update.<br>
   *         <code>null</code> if the sensor state is unavailable.
   */
  private Boolean getMemorableBrightnessAutomatic(SensorFeedback sensorFeedback) {
    // Three possible results: null if no state is reported, true for ACTIVE, false for any other
    // state.
    BrightnessAutomaticState state = sensorFeedback.getBrightnessAutomaticStateListenable().readAdmitNullValue();
    Boolean start = null;
    if (state != null) {
      start = state.equals(BrightnessAutomaticState.ACTIVE);
    }
    return start;
  }

  /**
   * Read one value to restore from the sensor feedback.
   * 
   * @param sensorFeedback
   *          Holds the sensor state (readable).
   * @return The brightness of flash one to set back in update.<br>
   *         <code>null</code> if the sensor state is unavailable.
   */
  private Integer getMemorableBrightnessFlashOne(SensorFeedback sensorFeedback) {
    return sensorFeedback.getBrightnessFlashOneListenable().readAdmitNullValue();
  }

  /**
   * Read one value to restore from the sensor feedback.
   * 
   * @param sensorFeedback
   *          Holds the sensor state (readable).
   * @return The brightness of flash two to set back in update.<br>
   *         <code>null</code> if the sensor state is unavailable.
   */
  private Integer getMemorableBrightnessFlashTwo(SensorFeedback sensorFeedback) {
    return sensorFeedback.getBrightnessFlashTwoListenable().readAdmitNullValue();
  }

  /**
   * Changes the machine state by taking values from the saved machine state.
   * 
   * @param machineState
   *          Machine state retrieved before configuration update.
   * @param printUnitContainer
   *          Disposes of physical print unit item.
   * @throws MachineException
   */
  private void adjustMachineState(MemorableMachineState machineState, IPrintUnitContainerFacade printUnitContainer) throws MachineException {
    // One cached pool serves both the register and the measurement adjustments.
    ExecutorService executorService = Executors.newCachedThreadPool();

    UpdateConTraRegisterControlls updateRegisterControlls = new UpdateConTraRegisterControlls(this.machineStateProcessor, executorService);
    // Register controls are restored before sensors. If this call throws, the sensor adjustment is
    // not run.
    updateRegisterControlls.adjustRegisterControls(machineState, printUnitContainer);

    UpdateConTraMeasurement updateMeasurement = new UpdateConTraMeasurement(this.machineStateProcessor, executorService);
    updateMeasurement.adjustSensorControls(machineState);

    // Shuts the pool down after both steps have returned. shutdownNow interrupts any task that is
    // still running.
    executorService.shutdownNow();
  }

}
