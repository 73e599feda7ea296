/*
 * Builds one fully wired SensorImpl for a single configured sensor. The create method gets a
 * communication proxy from the shared ConnectivityFacade. It then builds control status, variant,
 * live-image readers, scope-scaling brokers, parameter delegate, feedback and commands. Most of
 * these parts share state through DefaultPropertyManager instances: one part gets the changeable
 * side and others get the listenable side. The order of construction matters because later objects
 * take listenables that earlier ones expose, such as the control repository and the feedback
 * adapters. Once the SensorImpl exists, it is handed back to the commands' parametrize part, which
 * closes the link between commands and sensor.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.machine.component.sensor.impl.commands.ScaleProperties;
import de.melvelor.register.machine.component.sensor.impl.commands.ScopeScalingBroker;
import de.melvelor.register.machine.component.sensor.impl.commands.ScopeScalingWriter;
import de.melvelor.register.machine.component.sensor.impl.commands.SensorCommandsFactory;
import de.melvelor.register.machine.component.sensor.impl.commands.SensorCommandsImpl;
import de.melvelor.register.machine.component.sensor.impl.connectivity.CommunicationProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ConnectivityFacade;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorControlStatusFactory;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.machine.component.sensor.impl.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.machine.component.sensor.impl.encoderdata.ModeFactory;
import de.melvelor.register.machine.component.sensor.impl.feedback.SensorFeedbackFactory;
import de.melvelor.register.machine.component.sensor.impl.feedback.SensorFeedbackImpl;
import de.melvelor.register.machine.component.sensor.impl.feedback.SensorLiveImageVariantAdmin;
import de.melvelor.register.machine.component.sensor.impl.params.SensorParameterDelegate;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.impl.AmeStateMachineImpl;
import de.melvelor.register.machine.component.sensor.impl.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.machine.component.sensor.impl.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReaderFactory;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.imagemock.ImageReaderMock;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb.ScopeScalingBrokerImpl;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock.RgbReaderMock;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock.ScopeScalingBrokerMock;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds only the connectivity facade as a field. Every other object is local to one create call,
 * so sensors built by the same Factory share the facade but nothing else created here.
 */
class Factory {
  private final ConnectivityFacade connectivityFacade;

  Factory(final ConnectivityFacade connectivityFacade) {
    this.connectivityFacade = connectivityFacade;
  }

  /**
   * The sensorIndex identifies the sensor towards its collaborators, while sensorPlcIndex selects
   * the PLC-side connection. SensorPlugin passes the index plus one, so sensor 0 uses PLC index 1.
   * The proxy and control status are built before the variant check, so an unsupported variant
   * fails only after those two exist.
   */
  SensorImpl create(final int sensorIndex, final short sensorPlcIndex, final SensorConfiguration sensorConfiguration,
      final DiagnosticsEthercat diagnosticsEthercat, final ApplicationSettingsDelegate applicationSettingsDelegate) {
    
    //Setting up the connectivity proxies
    CommunicationProxy communicationProxy = connectivityFacade.getCommunicationProxy(sensorPlcIndex, sensorConfiguration);
    
    //setting up the control status
    SensorControlStatusImpl sensorControlStatus = SensorControlStatusFactory.createControlStatus(sensorIndex, communicationProxy.getSensorControlWriteProxy());
    
    //setting up the variant
    Set<SensorMeasuringMethod> availableMeasuringMethods = new HashSet<>(3);
    // Every supported variant offers these two measuring methods, and the set is sized for the
    // third one that only RSH adds.
    availableMeasuringMethods.add(SensorMeasuringMethod.WEB_WEB_1);
    availableMeasuringMethods.add(SensorMeasuringMethod.WEB_CYLINDER);
    Variant variant;
    // The variant is chosen case by case. RSH gets VariantRsh and WEB_WEB_2, giving three methods.
    // RSH_CAM gets VariantRshCam and keeps only the two base methods. Any other variant stops
    // creation.
    if (sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH)) {
      variant = new VariantRsh();
      availableMeasuringMethods.add(SensorMeasuringMethod.WEB_WEB_2);
    } else if (sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {
      variant = new VariantRshCam();
    } else {
      // The exception leaves create unhandled, so in SensorPlugin it reaches the startup callable
      // and fails sensor initialization.
      throw new IllegalArgumentException("Unknown variant " + sensorConfiguration.getSensorConfigurationVariant().getSensorVariant());
    }
    
    //setting up rgb mocks
    DefaultPropertyManager<Integer> minTrackOneManager = new DefaultPropertyManager<>("minTrackOne");
    DefaultPropertyManager<Integer> maxTrackOneManager = new DefaultPropertyManager<>("maxTrackOne");
    // Automatic scope scaling starts switched on for track one, and track two does the same. The
    // min and max managers are created without an initial value.
    DefaultPropertyManager<Boolean> scopeScalingAutoManagerTrackOne = new DefaultPropertyManager<>("ScopeScalingAutoTrackOne", true);
    DefaultPropertyManager<Integer> minTrackTwoManager = new DefaultPropertyManager<>("minTrackTwo");
    DefaultPropertyManager<Integer> maxTrackTwoManager = new DefaultPropertyManager<>("maxTrackTwo");
    DefaultPropertyManager<Boolean> scopeScalingAutoManagerTrackTwo = new DefaultPropertyManager<>("ScopeScalingAutoTrackTwo", true);
    
    //setting up liveimage
    SensorLiveImageVariantAdmin liveImageSensorVariant = new SensorLiveImageVariantAdmin(variant);
    // The configured maximum brightness sets the scale of the one BrightnessConverter. The
    // illumination listener and the commands both receive it, so they convert brightness values
    // with the same maximum.
    int brightnessMax = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup().getBrightnessMax();
    BrightnessConverter brightnessConverter = new BrightnessConverter(brightnessMax);
    
    // Narrows the available methods by the sensor configuration. Only its result, not the raw set,
    // reaches SensorImpl.
    ValidMeasuringMethods validMeasuringMethods = new ValidMeasuringMethods(sensorConfiguration, availableMeasuringMethods);
    IlluminationStatusListener illuminationStatusListener = new IlluminationStatusListener(communicationProxy.getIlluminationReadSDOProxy(), brightnessConverter);
    GateInfoStatusListener gateInfoStatusListener = new GateInfoStatusListener(sensorIndex, communicationProxy.getGateInfoReadSDOProxy());
    DefaultPropertyManager<ScaleProperties> scalePropertiesManager = new DefaultPropertyManager<>("ScaleProperties");
    DefaultPropertyManager<ScaleLiveImage.ScaleFactor> scaleFactorPropertyManager = new DefaultPropertyManager<>("ScaleFactor");
    // Acts as the hub for the current image. Its changeable side goes to both the live image
    // reader and the RGB mock, and its listenable side goes to the scope scaling writer and the
    // commands.
    DefaultPropertyManager<SensorImage> sensorImageManager = new DefaultPropertyManager<>("RgbImageReader-sensorImage");
    
    // Observes both tracks' auto-scaling flags and the current image, and gets the scope scaling
    // settings from the proxy. The command-operational property from the control repository is
    // also passed in.
    ScopeScalingWriter scopeScalingWriter = new ScopeScalingWriter(
        scopeScalingAutoManagerTrackOne.getListenable(), 
        scopeScalingAutoManagerTrackTwo.getListenable(), 
        sensorImageManager.getListenable(), 
        communicationProxy.getScopeScalingSettings(), 
        sensorControlStatus.getControlRepository().getCommandOperational());
    // The mocks are created whatever the value of HardwareFake.FAKE, because
    // LiveImageReaderFactory always receives them as arguments.
    ImageReaderMock imageReaderMock = new ImageReaderMock(sensorConfiguration.getRequestImageProperties().getRequestImageType());
    // Each mock broker follows its track's auto flag and stores ranges into that track's min and
    // max managers.
    ScopeScalingBrokerMock scopeRangeBrockerMockTrackOne = new ScopeScalingBrokerMock(scopeScalingAutoManagerTrackOne.getListenable(), minTrackOneManager, maxTrackOneManager);
    ScopeScalingBrokerMock scopeRangeBrockerMockTrackTwo = new ScopeScalingBrokerMock(scopeScalingAutoManagerTrackTwo.getListenable(), minTrackTwoManager, maxTrackTwoManager);
    // Receives the same two mock brokers that are used as the real brokers in fake mode. Its image
    // output goes to the same changeable as the real reader's.
    RgbReaderMock rgbReaderMock = new RgbReaderMock(true, scopeRangeBrockerMockTrackOne, scopeRangeBrockerMockTrackTwo, sensorImageManager.getChangeable());  
    LiveImageReader liveImageReader = LiveImageReaderFactory.create(sensorIndex, communicationProxy,
        sensorImageManager.getChangeable(), gateInfoStatusListener, sensorControlStatus,
        scalePropertiesManager.getListenable(),
        liveImageSensorVariant.getLiveImageSensorVariantListenable(), imageReaderMock, rgbReaderMock);
    ScopeScalingBroker scopeRangeBrockerTrackOne;
    ScopeScalingBroker scopeRangeBrockerTrackTwo;
    // On real hardware, each track's broker forwards min and max values to the writer method for
    // that track. In fake mode, the mock brokers built above are used instead, so the commands
    // always get one broker per track.
    if (!HardwareFake.FAKE) {
      scopeRangeBrockerTrackOne = new ScopeScalingBrokerImpl(
          (min, max) -> scopeScalingWriter.writeTrackOneMinMax(min, max), scopeScalingAutoManagerTrackOne.getListenable());
      scopeRangeBrockerTrackTwo = new ScopeScalingBrokerImpl(
          (min, max) -> scopeScalingWriter.writeTrackTwoMinMax(min, max), scopeScalingAutoManagerTrackTwo.getListenable());
    } else {
      scopeRangeBrockerTrackOne = scopeRangeBrockerMockTrackOne;
      scopeRangeBrockerTrackTwo = scopeRangeBrockerMockTrackTwo;
    }
    // The acquisition mode is chosen from the facade's sensor constants and written through the
    // dedicated write proxy.
    EncoderDataAcquisitionMode encoderDataAcquisitionMode = ModeFactory.create(communicationProxy.getEncoderDataAcquisitionModeWriteProxy(), connectivityFacade.getSensorConstants());
    DefaultPropertyManager<Integer> flashPropertyManager = new DefaultPropertyManager<Integer>("FlashPropertyManager");
    // The state machine gets only the changeable side and publishes transitions through it.
    // SensorFeedbackFactory gets the whole manager.
    DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager = new DefaultPropertyManager<>("AmeStateTransitionPropertyManager");
    AmeStateMachineImpl ameStateMachine = new AmeStateMachineImpl(sensorIndex, sensorControlStatus.getControlRepository().getCommandOperational(), ameStateTransitionPropertyManager.getChangeable());
    // Built from the sensor index alone and used only by the parameter delegate below.
    AmrParametrizer amrParametrizer = new AmrParametrizer(sensorIndex);
    SensorParameterDelegate sensorParameterDelegate = new SensorParameterDelegate(
        communicationProxy.getParameterWriteProxy(),
        communicationProxy.getSensorParameterWriteSDOProxy(),
        sensorControlStatus.getControlRepository().getCommandOperational(),
        amrParametrizer, 
        applicationSettingsDelegate);
    // Feedback must exist before the commands, because the commands take its gate info listenable,
    // its calibration state, its live image feedback and the feedback object itself.
    SensorFeedbackImpl sensorFeedbackImpl = SensorFeedbackFactory.create(sensorIndex,
        sensorConfiguration.getBoxId(), communicationProxy, sensorControlStatus.getStatusRepository().getCurrentModeListenable(), liveImageSensorVariant.getLiveImageSensorVariantListenable(), ameStateTransitionPropertyManager,
        illuminationStatusListener, gateInfoStatusListener, flashPropertyManager.getListenable(), scaleFactorPropertyManager.getListenable(), 
        sensorConfiguration.getRequestImageProperties().getRequestImageType(), diagnosticsEthercat);
    // The flash, scale properties, scale factor and both auto-scaling managers are passed whole,
    // not as one side. The commands can therefore both read and change those values, which other
    // parts only observe. The uneven-gear-ratio timeout and the contrast flag come straight from
    // the configuration.
    SensorCommandsImpl sensorCommands = SensorCommandsFactory.create(
        sensorIndex,
        communicationProxy,
        sensorControlStatus.getControlRepository().getCommandOperational(),
        sensorControlStatus.getControlRepository().getCommandCalibration(),
        sensorControlStatus.getStatusRepository().getStatusOperational(),
        sensorControlStatus.getControlRepository().getGotoMode(),
        sensorControlStatus.getControlRepository().getBlockingAccessToCurrentMode(),
        encoderDataAcquisitionMode,
        ameStateMachine, 
        variant,
        sensorConfiguration.getSensorConfigurationVariant(),
        sensorFeedbackImpl.getSensorGateInfoListenable(), 
        sensorFeedbackImpl.getCalibrationStateAdapter().getCalibrationStateListenable(),
        liveImageSensorVariant.getLiveImageSensorVariantListenable(),
        liveImageReader, 
        sensorFeedbackImpl.getLiveImageFeedback(), 
        sensorParameterDelegate,
        illuminationStatusListener.getFlashOneBrightnessListenable(), 
        illuminationStatusListener.getFlashTwoBrightnessListenable(), 
        brightnessConverter, 
        flashPropertyManager, 
        sensorFeedbackImpl,
        sensorConfiguration.getRequestImageProperties(),
        scalePropertiesManager, 
        scaleFactorPropertyManager, 
        scopeRangeBrockerTrackOne, 
        scopeRangeBrockerTrackTwo, 
        scopeScalingWriter,
        sensorImageManager.getListenable(), 
        scopeScalingAutoManagerTrackOne, 
        scopeScalingAutoManagerTrackTwo, 
        sensorConfiguration.getUnevenGearRatioCorrectionTimeoutMs(), 
        sensorConfiguration.isEnableContrastEnhancement());
    // The sensor gathers the parts built above. It receives the filtered measuring methods and the
    // same command, feedback, parameter and state-machine instances that the commands use.
    SensorImpl sensorDelegateImpl = new SensorImpl(sensorIndex, 
        sensorPlcIndex,
        sensorConfiguration.getMountedAtPrintUnitIndex(), 
        sensorConfiguration.getSensorIdentification(), 
        sensorConfiguration, 
        variant, 
        validMeasuringMethods.getValidMeasurementMethods(),
        sensorParameterDelegate, 
        sensorControlStatus, 
        ameStateMachine, 
        communicationProxy.getIncEncDifferenceListenable(), 
        diagnosticsEthercat, 
        communicationProxy.getSensorStatusListenable(), 
        sensorFeedbackImpl, 
        sensorCommands
    );
    
    // The commands are built before the sensor exists, so the parametrize part gets its sensor
    // reference only here, after construction.
    sensorCommands.getParametrize().setSensorDelegateImpl(sensorDelegateImpl);
    
    return sensorDelegateImpl;
  }
}
