/*
 * Takes a snapshot of the live register-control and sensor settings before the machine is
 * reconfigured, then replays that snapshot onto the freshly configured units.
 * prepareToUpdateConfiguration reads the settings into a MemorableMachineState held in a field,
 * then puts the machine into standby and unconfigures it. updateConfiguration configures the
 * machine, releases standby and, if asked, pushes the stored values back through each unit's
 * commands. The snapshot that update replays is the one prepare stored, so prepare must run first
 * with the same save flag. Sensor values are restored in parallel, and any failures are gathered
 * into one MachineException.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetFlash;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.functioncontrol.register.ControlChannel;
import de.melvelor.register.machine.functioncontrol.register.ControlTuningFactors;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.SetControlTuningFactor;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class UpdateConfigurationTransition {
    private static final Logger log = Logger.getLogger(UpdateConfigurationTransition.class);
    private final MachineImpl machine;
    /**
     * Snapshot shared between the two public steps; it is reset to null at the start of every
     * prepare, so a snapshot from an earlier update is never replayed.
     */
    private MemorableMachineState memorableMachineState;

    UpdateConfigurationTransition(MachineImpl machine) {
        this.machine = machine;
    }

    /**
     * First half of the update; the snapshot must be read while the current register controls and
     * measurement network are still configured, which is why it comes before standby and
     * unconfigure.
     */
    public void prepareToUpdateConfiguration(boolean isSaveCurrentMachineState,
                                             IPrintUnitContainerFacade printUnitContainerFacade) throws MachineException {
        memorableMachineState = null;
        if(isSaveCurrentMachineState) {
            memorableMachineState = getMemorableMachineState(printUnitContainerFacade);
            log.debug("Got request to save machine state during update. Machine state is: " + memorableMachineState);
        } else {
            log.debug("Got no request to save machine state during update.");
        }
        // Standby precedes unconfigure, and updateConfiguration later reverses both in the
        // opposite order (configure, then release standby).
        machine.gotoStandby();
        machine.unconfigure();
    }

    /**
     * Second half of the update; in the shown code it either returns true or throws a
     * MachineException, never false.
     */
    boolean updateConfiguration(ModelElementAccess modelElementAccess,
                                JobMachineProperties machineConfiguration,
                                IPrintUnitContainerFacade printUnitContainer,
                                IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
                                IControlParameterFacade controlParameterConfiguration,
                                IGlobalControlServiceFacade globalControlServiceFacade,
                                boolean isSaveCurrentMachineState, MachineUnitRepository machineUnitRepository
    ) throws MachineException {
        machine.configure(modelElementAccess, machineConfiguration, printUnitContainer,
                allIncrementalEncoderConfigurations, controlParameterConfiguration,
                globalControlServiceFacade, machineUnitRepository);
        // Restoring happens only after standby is released, so the commands go to the newly
        // configured register controls and sensors.
        machine.releaseStandby();
        if(isSaveCurrentMachineState) {
            adjustMachineState(memorableMachineState, printUnitContainer);
        }
        return true;
    }

    /**
     * Builds the snapshot in two passes: per register control (its measurand selection mode, plus
     * tuning data and disabled flag for both the length and the side channel), then per measuring
     * sensor (six values keyed by sensor index). Register data is keyed by register-control index
     * or RTC channel index, sensor data by sensor index.
     */
    private MemorableMachineState getMemorableMachineState(IPrintUnitContainerFacade printUnitContainerFacade) {
        MemorableMachineState result = new MemorableMachineState();
        Collection<RegisterControl> registerControlCollection =
                machine.getRegisterController().getRegisterControlls();
        for(RegisterControl registerControl : registerControlCollection) {
            result.setMeasurandSelectionMode(registerControl.getIndex(), getMemorableMeasurandSelectionMode(registerControl));

            // --- length:
            PropertyReader<ChannelProcessData> channelProcessDataReader = new PropertyReader<>();
            // The same print unit supplies the job configuration for both the length and side
            // channels of this register control.
            IPrintUnitFacade printUnitFacade =
                    printUnitContainerFacade.getPrintUnitFacade(registerControl.getIndex());
            RegisterControlConfigurationInter jobRegisterControlConfigurationLength =
                    printUnitFacade.getConfigurationLength().getRegisterControlConfiguration();
            // Length and side channel data are stored under the RTC channel index derived from the
            // register-control index, so adjustRegisterControls must derive it the same way to
            // find them.
            int channelIndex =
                    CuChannel.FromCuIndex(CuChannelId.LENGTH, registerControl.getIndex()).getRtcChannelIndex();
            // Stores the current tuning factor together with the job's forward/backward parameter
            // sets, so the restore can tell whether the factor still fits the new job.
            result.setControlTuningData(channelIndex, getControlTuningData(registerControl.getControlChannelLength(),
                    jobRegisterControlConfigurationLength));

            ChannelProcessData channelProcessData =
                    channelProcessDataReader.readAdmitNullValue(registerControl.getControlChannelLength().getChannelProcessDataListenable());
            // A null process-data read stores nothing for this channel.
            checkControllerDisabled(channelIndex, result, channelProcessData);

            // --- side:
            RegisterControlConfigurationInter jobRegisterControlConfigurationSide =
                    printUnitFacade.getConfigurationSide().getRegisterControlConfiguration();
            // The variable is reused for the side channel; the length entries are already stored
            // under the previous value.
            channelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, registerControl.getIndex())
                    .getRtcChannelIndex();

            result.setControlTuningData(channelIndex, getControlTuningData(registerControl.getControlChannelSide(),
                    jobRegisterControlConfigurationSide));


            channelProcessData =
                    channelProcessDataReader.readAdmitNullValue(registerControl.getControlChannelSide().getChannelProcessDataListenable());
            checkControllerDisabled(channelIndex, result, channelProcessData);
        }

        Collection<SensorDelegate> sensorDelegates =
                machine.getConfiguredMeasurementNetwork().getAllMeasuringSensors();
        // Getters are called again after the debug output, so each sensor value is read twice when
        // debug logging is on.
        for(final SensorDelegate sd : sensorDelegates) {
            if(log.isDebugEnabled()) {
                log.debug("memorable state for sensor:" + sd.getIndex());
                log.debug("- zeroToFirstMarkYMm;" + getMemorableZeroToFirstMarkYMm(sd.getFeedback()) );
                log.debug("- gateSizeYMm;" + getMemorableGateSizeYMm(sd.getFeedback()));
            }
            result.setZeroToFirstMarkYMm(sd.getIndex(), getMemorableZeroToFirstMarkYMm(sd.getFeedback()));
            result.setGateSizeYMm(sd.getIndex(), getMemorableGateSizeYMm(sd.getFeedback()));
            result.setSelectedFlash(sd.getIndex(), getMemorableSelectedFlash(sd.getFeedback()));
            result.setBrightnessAutomatic(sd.getIndex(), getMemorableBrightnessAutomatic(sd.getFeedback()));
            result.setBrightnessFlashOne(sd.getIndex(), getMemorableBrightnessFlashOne(sd.getFeedback()));
            result.setBrightnessFlashTwo(sd.getIndex(), getMemorableBrightnessFlashTwo(sd.getFeedback()));
        }
        return result;
    }

    /**
     * Records the externally-disabled flag only when process data could be read; with null, the
     * channel has no entry in the disabled map.
     */
    private void checkControllerDisabled(int channelIndex,
                                         MemorableMachineState machineState,
                                         ChannelProcessData channelProcessData) {
        if(channelProcessData == null) {
            // no information available
            return;
        }
        machineState.setControllerDisabled(channelIndex, channelProcessData.isExternallyDisabled());
    }

    /**
     * Reduces the two channels' modes to one mode per register control. Example: length FIX and
     * side AUTOMATICALLY gives AUTOMATICALLY; length null and side SEQUENTIAL gives SEQUENTIAL;
     * both null gives null, which adjustMeasurandSelectionMode later turns into the default
     * command.
     */
    private MeasurandSelectionMode getMemorableMeasurandSelectionMode(RegisterControl rc) {
        PropertyReader<ChannelProcessData> channelProcessDataReader = new PropertyReader<>();
        ChannelProcessData processDataLength =
            channelProcessDataReader.readAdmitNullValue(rc.getControlChannelLength().getChannelProcessDataListenable());
        ChannelProcessData processDataSide =
                channelProcessDataReader.readAdmitNullValue(rc.getControlChannelSide().getChannelProcessDataListenable());
        MeasurandSelectionMode measurandSelectionModeLength =
                processDataLength == null ? null : processDataLength.getMeasurandSelectionMode();
        MeasurandSelectionMode measurandSelectionModeSide =
                processDataSide == null ? null : processDataSide.getMeasurandSelectionMode();

        // If either channel has a mode, it is taken with precedence AUTOMATICALLY, then FIX, then SEQUENTIAL.
        if(MeasurandSelectionMode.AUTOMATICALLY.equals(measurandSelectionModeLength)
                || MeasurandSelectionMode.AUTOMATICALLY.equals(measurandSelectionModeSide)) {
            return MeasurandSelectionMode.AUTOMATICALLY;
        } else if(MeasurandSelectionMode.FIX.equals(measurandSelectionModeLength)
                || MeasurandSelectionMode.FIX.equals(measurandSelectionModeSide)) {
            return MeasurandSelectionMode.FIX;
        } else if(MeasurandSelectionMode.SEQUENTIAL.equals(measurandSelectionModeLength)
                || MeasurandSelectionMode.SEQUENTIAL.equals(measurandSelectionModeSide)) {
            return MeasurandSelectionMode.SEQUENTIAL;
        } else {
            // Do not save anything.
            return null;
        }
    }

    /**
     * The tuning factor may be read as null; the parameter sets come from the job configuration
     * that was active when the snapshot was taken.
     */
    private MemorableControlTuningData getControlTuningData(ControlChannel controlChannel,
                                                            RegisterControlConfigurationInter jobRegisterControlConfiguration) {
        MemorableControlTuningData memorableControlTuningData =
                new MemorableControlTuningData(controlChannel.getControlTuningFactorListenable().readAdmitNullValue(),
                        jobRegisterControlConfiguration.getControlParameterSetForward(),
                        jobRegisterControlConfiguration.getControlParameterSetBackward());
        return memorableControlTuningData;
    }

    /**
     * Returns null when no gate info can be read; null values are skipped on restore rather than
     * sent.
     */
    private Double getMemorableZeroToFirstMarkYMm(SensorFeedback sf) {
        SensorGateInfo sgi = new PropertyReader<SensorGateInfo>().readAdmitNullValue(sf.getSensorGateInfoListenable());
        return (sgi!=null)? sgi.getZeroToFirstMarkYMm(): null;
    }

    private Double getMemorableGateSizeYMm(SensorFeedback sf) {
        SensorGateInfo sgi = new PropertyReader<SensorGateInfo>().readAdmitNullValue(sf.getSensorGateInfoListenable());
        return (sgi!=null)? sgi.getGateSizeYMm(): null;
    }

    private Integer getMemorableSelectedFlash(SensorFeedback sensorFeedback) {
        return sensorFeedback.getFlashSelectionListenable().readAdmitNullValue();
    }

    /**
     * Maps the three-way state to Boolean: null when unknown, true only for ACTIVE, false for any
     * other state.
     */
    private Boolean getMemorableBrightnessAutomatic(SensorFeedback sensorFeedback) {
        BrightnessAutomaticState state = sensorFeedback.getBrightnessAutomaticStateListenable()
                .readAdmitNullValue();
        Boolean start = null;
        if(state!=null) start = state.equals(BrightnessAutomaticState.ACTIVE);
        return start;
    }

    private Integer getMemorableBrightnessFlashOne(SensorFeedback sensorFeedback) {
        return sensorFeedback.getBrightnessFlashOneListenable().readAdmitNullValue();
    }

    private Integer getMemorableBrightnessFlashTwo(SensorFeedback sensorFeedback) {
        return sensorFeedback.getBrightnessFlashTwoListenable().readAdmitNullValue();
    }

    /**
     * Mirror of the register part of getMemorableMachineState: for each register control it
     * restores the measurand mode, then the tuning factor and disabled state for the length
     * channel and then the side channel, using the same channel-index derivation as the snapshot.
     */
    private void adjustRegisterControls(MemorableMachineState machineState,
                                        IPrintUnitContainerFacade printUnitContainer) throws MachineException {
        Collection<RegisterControl> registerControlCollection =
                machine.getRegisterController().getRegisterControlls();
        for(RegisterControl registerControl : registerControlCollection) {
            // The snapshot may lack a mode for this index, for example when saving was off or a
            // new register control appeared; the resulting null selects the default command.
            adjustMeasurandSelectionMode(machineState.getMeasurandSelectionMode(registerControl.getIndex()),
                    registerControl.getControlUnitCommands().getMeasurandSelectionCommands());

            // --- length:
            IPrintUnitFacade printUnitFacade =
                    printUnitContainer.getPrintUnitFacade(registerControl.getIndex());
            RegisterControlConfigurationInter jobRegisterControlConfigurationLength =
                    printUnitFacade.getConfigurationLength().getRegisterControlConfiguration();
            int channelIndex =
                    CuChannel.FromCuIndex(CuChannelId.LENGTH, registerControl.getIndex()).getRtcChannelIndex();
            adjustControllerTuningFactor(
                    registerControl.getControlChannelLength().getCommands().getSetControlTuningFactor(),
                    machineState.getControlTuningData(channelIndex),
                    jobRegisterControlConfigurationLength);
            adjustControllerDisabled(channelIndex, registerControl.getControlChannelLength().getCommands(),
                    machineState);
            // --- side:
            RegisterControlConfigurationInter jobRegisterControlConfigurationSide =
                    printUnitFacade.getConfigurationSide().getRegisterControlConfiguration();
            channelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, registerControl.getIndex())
                    .getRtcChannelIndex();
            adjustControllerTuningFactor(
                    registerControl.getControlChannelSide().getCommands().getSetControlTuningFactor(),
                    machineState.getControlTuningData(channelIndex),
                    jobRegisterControlConfigurationSide);
            adjustControllerDisabled(channelIndex, registerControl.getControlChannelSide().getCommands(),
                    machineState);
        }
    }

    /**
     * Builds one task per measuring sensor and runs all of them on a cached thread pool whose
     * threads are named AdjustMemorableState. invokeAll blocks until every task has finished, so
     * all sensors are attempted even if some fail.
     */
    private void adjustSensorControls(final MemorableMachineState machineState) throws MachineException {
        Collection<SensorDelegate> sensorDelegates =
                machine.getConfiguredMeasurementNetwork().getAllMeasuringSensors();
        List<Callable<Void>> callableList = new ArrayList<>();
        for (final SensorDelegate sensor : sensorDelegates) {
            callableList.add(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if(log.isDebugEnabled()) {
                        log.debug("adjust values for sensor:" + sensor.getIndex());
                        log.debug("- zeroToFirstMarkYMm;" + machineState.getZeroToFirstMarkYMm(sensor.getIndex()));
                        log.debug("- gateSizeYMm;" + machineState.getGateSizeYMm(sensor.getIndex()));
                    }
                    // Within one sensor, the values are applied in a fixed order:
                    // zero-to-first-mark distance, gate size, flash selection, brightness
                    // automatic, then the brightness of flash one and flash two.
                    adjustZeroToFirstMarkYMm(sensor.getCommands().getSetDistanceZeroPositionToFirstMark(),
                            machineState.getZeroToFirstMarkYMm(sensor.getIndex()));
                    adjustGateSizeYMm(sensor.getCommands().getSetGateSizeY(),
                            machineState.getGateSizeYMm(sensor.getIndex()));
                    adjustSelectedFlash(sensor.getCommands().getSetFlash(),
                            machineState.getSelectedFlash(sensor.getIndex()));
                    adjustBrightnessAuto(sensor.getCommands().getBrightnessAutomaticStart(),
                            sensor.getCommands().getBrightnessAutomaticStop(),
                            machineState.getBrightnessAutomatic(sensor.getIndex()));
                    adjustBrightnessFlash(sensor.getCommands().getSetBrightnessFlashOne(),
                            machineState.getBrightnessFlashOne(sensor.getIndex()));
                    adjustBrightnessFlash(sensor.getCommands().getSetBrightnessFlashTwo(),
                            machineState.getBrightnessFlashTwo(sensor.getIndex()));
                    return null;
                }
                @Override
                public String toString() {
                    // Used as the task label in the combined error message, so each failure names
                    // its sensor index.
                    return "adjust sensor from memorable state" + sensor.getIndex();
                }
            });
        }
        ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "AdjustMemorableState");
            }
        });
        List<Future<Void>> futureList;
        try {
            // If interrupted here, the interrupt flag is restored and the method returns without
            // checking results or throwing.
            futureList = executorService.invokeAll(callableList);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // propagate interrupt flag
            return;
        }
        boolean anyExceptionOccurred = false;
        StringBuffer errorMessage = new StringBuffer("The following error(s) occurred during this action:\n");
        // Futures come back in the same order as callableList, so index i pairs each failure with
        // its task's label.
        for(int i = 0; i < futureList.size(); i++) {
            try {
                futureList.get(i).get();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on to collect the remaining
                // results.
                Thread.currentThread().interrupt(); // propagate interrupt flag
            } catch (ExecutionException e) {
                anyExceptionOccurred = true;
                // Only the cause's message is kept, one indented line per failed sensor, so a
                // single exception reports every failure.
                errorMessage.append("  ").append(callableList.get(i)).append(": ").append(e.getCause().getMessage()).append('\n');
            }
        }
        if(anyExceptionOccurred) {
            throw new MachineException(errorMessage.toString());
        }

    }

    /**
     * Register controls are restored before sensors; if the register part throws, the sensors are
     * not adjusted.
     */
    private void adjustMachineState(MemorableMachineState machineState,
                                           IPrintUnitContainerFacade printUnitContainer) throws MachineException {
        adjustRegisterControls(machineState, printUnitContainer);
        adjustSensorControls(machineState);
    }

    /**
     * When getContainsControllerDisabled is false for the channel, the disable command runs. When
     * it is true and toggling controller mode reports NOT_SUPPORTED, the entry is removed from the
     * snapshot and the disable command also runs. Otherwise nothing is sent.
     */
    private void adjustControllerDisabled(int channelIndex,
                                          ChannelCommands commands,
                                          MemorableMachineState machineState) throws MachineException {
        if (!machineState.getContainsControllerDisabled(channelIndex)) {
            commands.getDisableController().execute();
        } else {
            if (EnabledSupported.NOT_SUPPORTED.equals(commands.getToggleControllerMode()
                    .getEnabledSupportedListenable().readAdmitNullValue())) {
                machineState.removeFromControllerDisabledMap(channelIndex);
                commands.getDisableController().execute();
            }
        }
    }

    /**
     * Decides whether a saved tuning factor still applies: both the forward and the backward
     * parameter set must match the new job configuration.
     */
    private boolean controlParameterSetsEqual(
            MemorableControlTuningData memorableControlTuningData,
            RegisterControlConfigurationInter registerControlConfiguration) {
        return memorableControlTuningData.getForwardControlParameterSet() == registerControlConfiguration.getControlParameterSetForward() &&
                memorableControlTuningData.getBackwardControlParameterSet() == registerControlConfiguration.getControlParameterSetBackward();
    }

    /**
     * Nothing is sent unless the command is ENABLED and tuning data was saved for this channel.
     * Example: a factor saved under forward/backward sets A/B is restored if the new job still
     * uses A/B; if either set changed, the ControlTuningFactors default is sent instead.
     */
    private void adjustControllerTuningFactor(SetControlTuningFactor setControlTuningFactor,
                                              MemorableControlTuningData memorableControlTuningData,
                                              RegisterControlConfigurationInter registerControlConfiguration
                                              ) throws MachineException {
        if (!setControlTuningFactor.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            return;
        }
        if (memorableControlTuningData == null) {
            return;
        }
        int controlTuningFactor;
        if (controlParameterSetsEqual(memorableControlTuningData, registerControlConfiguration)) {
            controlTuningFactor = memorableControlTuningData.getControlTuningFactor();
        } else {
            controlTuningFactor = ControlTuningFactors.getDefaultControlTuningFactor();
        }
        setControlTuningFactor.setControlTuningFactor(controlTuningFactor);
    }

    /**
     * Maps the saved mode to its command and runs it only if that command reads ENABLED. A null
     * mode, an unmapped mode or a command that is not enabled all fall through to the default
     * command, so exactly one command executes per call.
     */
    private void adjustMeasurandSelectionMode(MeasurandSelectionMode current,
                                              MeasurandSelectionCommands commands) throws MachineException {
        if(current == null) {
            commands.getDefault().execute();
            return;
        }
        PropertyReader<EnabledSupported> propertyReader = new PropertyReader<>();
        EnabledSupported enabledSupported;
        NoParameterCommand measurandSelectionCommand;
        switch (current) {
            case AUTOMATICALLY:
                measurandSelectionCommand = commands.getAutomatically();
                break;
            case FIX:
                measurandSelectionCommand = commands.getFix();
                break;
            case SEQUENTIAL:
                measurandSelectionCommand = commands.getSequential();
                break;
            default:
                // We got an unknown type, use null value to execute default command then.
                measurandSelectionCommand = null;
                break;
        }
        if(measurandSelectionCommand != null) {
            // Unlike the other checks here, this uses read rather than readAdmitNullValue.
            enabledSupported = propertyReader.read(measurandSelectionCommand.getEnabledSupportedListenable());
            if(EnabledSupported.ENABLED.equals(enabledSupported)) {
                measurandSelectionCommand.execute();
                return;
            }
        }
        commands.getDefault().execute();
    }

    /**
     * Skips silently when the command is not ENABLED or nothing was saved, leaving the value the
     * new configuration set.
     */
    private void adjustZeroToFirstMarkYMm(SetDistanceZeroPositionToFirstMark command, Double zeroToFirstMarkYMm) throws MachineException {
        if (!command.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            return;
        }
        if (zeroToFirstMarkYMm == null) {
            return;
        }
        command.setDistanceZeroPositionToFirstMark(zeroToFirstMarkYMm);
    }

    private void adjustGateSizeYMm(SetGateSizeY command, Double gateSizeYMm) throws MachineException {
        if (!command.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            return;
        }
        if (gateSizeYMm == null) {
            return;
        }
        command.setGateSizeY(gateSizeYMm);
    }

    private void adjustSelectedFlash(SetFlash command, Integer flashValue) throws MachineException {
        if (!command.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            return;
        }
        if (flashValue == null) {
            return;
        }
        command.setFlash(flashValue);
    }

    /**
     * A null flag sends nothing. Example: start true with the start command ENABLED runs start;
     * start true but start not enabled, or start false, runs the stop command if that one is
     * ENABLED.
     */
    private void adjustBrightnessAuto(NoParameterCommand startCommand, NoParameterCommand stopCommand, Boolean start) throws MachineException {
        if (start == null) {
            return;
        }
        if (start && startCommand.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            startCommand.execute();
        } else if (stopCommand.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            stopCommand.execute();
        }
    }

    /**
     * Shared by flash one and flash two; the caller picks the command and the saved value, and
     * null or a command that is not enabled sends nothing.
     */
    private void adjustBrightnessFlash(SetBrightness command, Integer brightness) throws MachineException {
        if (!command.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            return;
        }
        if (brightness == null) {
            return;
        }
        command.setBrightness(brightness);
    }

}
