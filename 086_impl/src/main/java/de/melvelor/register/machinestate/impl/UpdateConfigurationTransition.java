/*
 * Reconfigures the machine in two phases and can carry sensor and controller settings across the
 * change. prepareToUpdateConfiguration can snapshot the live state into the memorableMachineState
 * field. It then puts the processor into standby and unconfigures it. updateConfiguration follows:
 * it configures the processor, releases standby and, when asked, replays the snapshot through two
 * helper classes that share one thread pool. The snapshot is read per register control (its length
 * and side channels) and per measuring sensor. Values that are not currently published are stored
 * as null.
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

class UpdateConfigurationTransition {
    private static final Logger log = Logger.getLogger(UpdateConfigurationTransition.class);

    private final MachineStateProcessorImpl machineStateProcessor;

    /**
     * Snapshot shared by the two phases. It is written only by prepareToUpdateConfiguration, which
     * clears it first, and read by updateConfiguration only when that call's own flag is true. It
     * is therefore null there unless the preceding prepare call also had the flag set, so the two
     * calls' flags are expected to match.
     */
    private MemorableMachineState memorableMachineState;
    
    UpdateConfigurationTransition(MachineStateProcessorImpl machineStateProcessor) {    
        this.machineStateProcessor = machineStateProcessor;
    }

    /**
     * First phase. The snapshot reads listenables of the current configuration, so it has to run
     * before gotoStandby and unconfigure; swapping these steps would record the state after
     * teardown instead.
     */
    public void prepareToUpdateConfiguration(boolean isSaveCurrentMachineState, IPrintUnitContainerFacade printUnitContainerFacade) throws MachineException {
        // reset
    	memorableMachineState = null;
        
        // get memorable machine state before unconfigure
        if (isSaveCurrentMachineState) {
            memorableMachineState = getMemorableMachineState(printUnitContainerFacade);
            log.debug("Got request to save machine state during update. Machine state is: " + memorableMachineState);
        }
        else {
            log.debug("Got no request to save machine state during update.");
        }
        
        //Enter standby, then unconfigure
        machineStateProcessor.gotoStandby();
        machineStateProcessor.unconfigure();
    }
    
    /**
     * Second phase, called after prepareToUpdateConfiguration. configure and releaseStandby run
     * before the replay, so restored values go to the newly configured machine once it has left
     * standby. Failures surface as MachineException; otherwise the result is always true.
     */
    boolean updateConfiguration(IProductionJobContext productionJobContext,
            IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
            IControlParameterFacade controlParameterConfiguration,
            IGlobalControlServiceFacade globalControlServiceFacade,
            boolean isSaveCurrentMachineState,
            Machine machine
        ) throws MachineException {

        machineStateProcessor.configure(
            productionJobContext,
            allIncrementalEncoderConfigurations, 
            controlParameterConfiguration, 
            globalControlServiceFacade,
            machine
        );
        machineStateProcessor.releaseStandby();

        if (isSaveCurrentMachineState) {
            // set memorable machine state sensors and controls
            adjustMachineState(memorableMachineState, productionJobContext.getPrintUnitContainerFacade());
        }
        
        return true;
    }

    
    
    
    
	/**
	 * Collects everything to restore. For each register control it stores the measurand selection
	 * mode under the control's index. For that control's length and side channels it stores tuning
	 * data and the externally disabled flag under the RTC channel index that CuChannel derives.
	 * For each measuring sensor it stores gate offsets, flash selection and brightness values
	 * under the sensor's index.
	 */
	private MemorableMachineState getMemorableMachineState(IPrintUnitContainerFacade printUnitContainerFacade) {
	    MemorableMachineState result = new MemorableMachineState();
	
	    Collection<RegisterControl> registerControlCollection = machineStateProcessor.getRegisterController()
	            .getRegisterControlls();
	    for (RegisterControl registerControl : registerControlCollection) {
	        // measurand selection
	        result.setMeasurandSelectionMode(registerControl.getIndex(), getMemorableMeasurandSelectionMode(registerControl));
	        IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(registerControl.getIndex());
	        // length
	        RegisterControlConfiguration jobRegisterControlConfigurationLength =
	                printUnitFacade.getConfigurationLength().getRegisterControlConfiguration();
	        // Length and side of the same control map to different RTC channel indices; the
	        // variable is reused for side below.
	        int channelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, registerControl.getIndex()).getRtcChannelIndex();
	        result.setControlTuningData(channelIndex, getControlTuningData(registerControl.getControlChannelLength(),
	                jobRegisterControlConfigurationLength));
	        // readAdmitNullValue may give null when no state is published; checkControllerDisabled
	        // then skips the entry.
	        ControllerState controllerStateLength = (ControllerState) registerControl.getControlChannelLength().getControllerStateListenable().readAdmitNullValue();
	        checkControllerDisabled(channelIndex, result, controllerStateLength);
	        // side
	        RegisterControlConfiguration jobRegisterControlConfigurationSide =
	                printUnitFacade.getConfigurationSide().getRegisterControlConfiguration();
	        channelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, registerControl.getIndex()).getRtcChannelIndex();
	        result.setControlTuningData(channelIndex, getControlTuningData(registerControl.getControlChannelSide(),
	                        jobRegisterControlConfigurationSide));
            ControllerState controllerStateSide = (ControllerState) registerControl.getControlChannelSide().getControllerStateListenable().readAdmitNullValue();
            checkControllerDisabled(channelIndex, result, controllerStateSide);
	    }
	    Collection<SensorDelegate> sensorDelegates = machineStateProcessor.getConfiguredMeasurementNetwork().getAllMeasuringSensors();
	    for (SensorDelegate sd : sensorDelegates) {
	
	        // The guard avoids the extra gate-info reads made only for logging when debug output
	        // is off.
	        if (log.isDebugEnabled()) {
	            log.debug("memorable state for sensor:" + sd.getIndex());
	            log.debug("- zeroToFirstMarkYMm;" + getMemorableZeroToFirstMarkYMm(sd.getFeedback()));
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
	 * A null state leaves no disabled entry for the channel instead of recording false.
	 */
	private void checkControllerDisabled(int channelIndex, MemorableMachineState machineState, ControllerState controllerState) {
	    if(controllerState == null) {
	        return;
	    }
	    machineState.setControllerDisabled(channelIndex, controllerState.isExternallyDisabled());
	}
	
	/**
	 * Null when no measurand is currently published, so the stored mode is then null too.
	 */
	private MeasurandSelectionMode getMemorableMeasurandSelectionMode(RegisterControl registerControl) {
	    Measurand measurand = (Measurand) registerControl.getMeasurandListenable().readAdmitNullValue();
	    return measurand == null ? null : measurand.getMeasurandSelectionMode();
	}
	
	/**
	 * Mixes two sources: the tuning factor comes from the live channel and may be null, while the
	 * forward and backward parameter sets come from the job's register control configuration.
	 */
	private MemorableControlTuningData getControlTuningData(
	        ControlChannel controlChannel,
	        RegisterControlConfiguration jobRegisterControlConfiguration) {
	
	    MemorableControlTuningData memorableControlTuningData =
	            new MemorableControlTuningData(
	                    (Integer) controlChannel.getControlTuningFactorListenable().readAdmitNullValue(),
	                    jobRegisterControlConfiguration.getControlParameterSetForward(),
	                    jobRegisterControlConfiguration.getControlParameterSetBackward());
	
	    return memorableControlTuningData;
	}
	    
	/**
	 * Both gate getters read the gate info afresh through a new PropertyReader and yield null when
	 * none is available.
	 */
	private Double getMemorableZeroToFirstMarkYMm(SensorFeedback sf) {
	
	    SensorGateInfo sgi = (SensorGateInfo) new PropertyReader().readAdmitNullValue( sf.getSensorGateInfoListenable() );
	    return  sgi != null ? sgi.getZeroToFirstMarkYMm() : null;                              				 							 				 
	}
	
	private Double getMemorableGateSizeYMm(SensorFeedback sf) {
	
	    SensorGateInfo sgi = (SensorGateInfo) new PropertyReader().readAdmitNullValue( sf.getSensorGateInfoListenable() );
	    return  sgi != null ? sgi.getGateSizeYMm() : null;
	}
	
	private Integer getMemorableSelectedFlash(SensorFeedback sensorFeedback) {
	    return (Integer) sensorFeedback.getFlashSelectionListenable().readAdmitNullValue();
	}
	
	/**
	 * Collapses the state to a tri-state Boolean: null stays null, ACTIVE gives true and any other
	 * state gives false.
	 */
	private Boolean getMemorableBrightnessAutomatic(SensorFeedback sensorFeedback) {
	    BrightnessAutomaticState state = (BrightnessAutomaticState) sensorFeedback.getBrightnessAutomaticStateListenable().readAdmitNullValue();
	
	    Boolean start = null;
	    if (state != null) {
	    	start = state.equals(BrightnessAutomaticState.ACTIVE);
	    }
	
	    return start;
	}
	
	private Integer getMemorableBrightnessFlashOne(SensorFeedback sensorFeedback) {
	    return (Integer) sensorFeedback.getBrightnessFlashOneListenable().readAdmitNullValue();
	}
	
	private Integer getMemorableBrightnessFlashTwo(SensorFeedback sensorFeedback) {
	    return (Integer) sensorFeedback.getBrightnessFlashTwoListenable().readAdmitNullValue();
	}
	
	
	/**
	 * Register controls are adjusted before sensor controls, and both helpers submit to the same
	 * cached pool. shutdownNow afterwards interrupts tasks still running and drops queued ones, so
	 * the helpers must have finished their work by the time they return.
	 */
	private void adjustMachineState (
	        MemorableMachineState machineState,
	        IPrintUnitContainerFacade printUnitContainer) throws MachineException {
	
	    ExecutorService executorService = Executors.newCachedThreadPool();
	    UpdateConTraRegisterControlls updateRegisterControlls = new UpdateConTraRegisterControlls(machineStateProcessor,executorService);
	    updateRegisterControlls.adjustRegisterControls(machineState,printUnitContainer);
	
	    UpdateConTraMeasurement updateMeasurement = new UpdateConTraMeasurement(machineStateProcessor,executorService);
	    updateMeasurement.adjustSensorControls(machineState);
	    executorService.shutdownNow();
	}
}
