/*
 * Assembles one fully wired SensorDelegateImpl per call from a ConnectivityFacade and one sensor's
 * configuration. The facade supplies a CommunicationProxy whose read and write proxies feed every
 * later part: the control/status objects, the listeners, the live image reader, the state machine,
 * the parameter delegate, the feedback and the commands. Property managers are created fresh on
 * each call and split so that the commands get the managers themselves while readers and feedback
 * get only their Listenable views, which keeps each sensor's state unshared. Construction order
 * follows dependencies: feedback before commands, commands before the delegate, and the delegate
 * is handed back to the commands' parametrize step last.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.business.proxy.impl.sensor.commands.ScaleProperties;
import de.melvelor.register.business.proxy.impl.sensor.commands.SensorCommandsFactory;
import de.melvelor.register.business.proxy.impl.sensor.commands.SensorCommandsImpl;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ConnectivityFacade;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlStatusFactory;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.business.proxy.impl.sensor.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.business.proxy.impl.sensor.encoderdata.ModeFactory;
import de.melvelor.register.business.proxy.impl.sensor.feedback.SensorFeedbackFactory;
import de.melvelor.register.business.proxy.impl.sensor.feedback.SensorFeedbackImpl;
import de.melvelor.register.business.proxy.impl.sensor.feedback.SensorLiveImageVariantAdmin;
import de.melvelor.register.business.proxy.impl.sensor.params.SensorParameterDelegate;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.impl.AmeStateMachineImpl;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReaderFactory;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.imagemock.ImageReaderMock;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgbmock.RgbReaderMock;
import de.melvelor.register.diagnostics.ethercat.DiagnosticsEthercat;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

import java.util.HashSet;
import java.util.Set;

/**
 * Package private helper class for SensorDelegateImpl.
 */
class Factory {
    /**
     * Kept across create calls; it supplies the per-sensor CommunicationProxy and the sensor
     * constants used for the encoder data mode.
     */
    private final ConnectivityFacade connectivityFacade;

    /**
     * Only stores the facade; no proxy is fetched until create runs.
     */
    Factory( ConnectivityFacade connectivityFacade ) {
        this.connectivityFacade = connectivityFacade;
    }

    /**
     * Builds a new, independent object graph on every call, so two calls for the same index yield
     * two separate delegates. Throws IllegalArgumentException for any sensor variant other than
     * RSH or RSH_CAM.
     */
    SensorDelegateImpl create( int sensorIndex,
                               short sensorPlcIndex,
                               SensorConfiguration sensorConfiguration,
                               ApplicationStateParameter applicationStateParameter,
                               DiagnosticsEthercat diagnosticsEthercat ) {

        // Fetched first because nearly every object below is built on one of its proxies; it is
        // requested even when the variant check further down throws.
        CommunicationProxy communicationProxy = connectivityFacade
                .getCommunicationProxy( sensorPlcIndex, sensorConfiguration, applicationStateParameter );

        // Its control and status repositories supply the operational, calibration and mode handles
        // passed to the state machine, the parameter delegate and the commands, so all of them act
        // on the same control state.
        SensorControlStatusImpl sensorControlStatus = SensorControlStatusFactory
                .createControlStatus( sensorIndex, communicationProxy.getSensorControlWriteProxy() );

        // Capacity 3 matches the most entries ever added: the two base methods plus WEB_WEB_2 for
        // RSH.
        Set<SensorMeasuringMethod> availableMeasuringMethods = new HashSet<>( 3 );
        availableMeasuringMethods.add( SensorMeasuringMethod.WEB_WEB_1 );
        availableMeasuringMethods.add( SensorMeasuringMethod.WEB_CYLINDER );

        Variant variant;
        // Example: RSH gives {WEB_WEB_1, WEB_CYLINDER, WEB_WEB_2} and RSH_CAM gives {WEB_WEB_1,
        // WEB_CYLINDER}; the chosen Variant is then shared by the live image admin, the commands
        // and the delegate.
        if ( sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals( SensorVariantRepository.SensorVariant.RSH ) ) {
            variant = new VariantRsh();
            availableMeasuringMethods.add( SensorMeasuringMethod.WEB_WEB_2 );
        } else if ( sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals( SensorVariantRepository.SensorVariant.RSH_CAM ) ) {
            variant = new VariantRshCam();
        } else {
            // Any other variant stops construction here, before any listener, reader or command
            // exists.
            throw new IllegalArgumentException( "Unknown variant " + sensorConfiguration.getSensorConfigurationVariant().getSensorVariant() );
        }

        // must live for the sensor object's lifetime; not to be shared with other sensors / never reassigned
        SensorLiveImageVariantAdmin liveImageSensorVariant = new SensorLiveImageVariantAdmin( variant );

        // One converter built from the camera setup's maximum is shared by the illumination
        // listener and the commands, so both scale brightness against the same upper bound.
        int brightnessMax = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup().getBrightnessMax();
        BrightnessConverter brightnessConverter = new BrightnessConverter(brightnessMax);

        // Combines the configuration with the variant-dependent set above; the delegate later
        // receives its derived method set and its several-units flag.
        ValidMeasuringMethods validMeasuringMethods = new ValidMeasuringMethods( sensorConfiguration, availableMeasuringMethods );

        var illuminationStatusListener = new IlluminationStatusListener( communicationProxy.getIlluminationReadSDOProxy(), brightnessConverter );

        // The same listener instance goes to the live image reader and to the feedback, so both
        // use one gate info source.
        GateInfoStatusListener gateInfoStatusListener = new GateInfoStatusListener( sensorIndex,
                communicationProxy.getGateInfoReadSDOProxy() );

        // must live for the sensor objects lifetime; not to be shared with other sensors / never reassigned
        var scalePropertiesManager = new DefaultPropertyManager<ScaleProperties>( "ScaleProperties" );

        // must live for the sensor objects lifetime; not to be shared with other sensors / never reassigned
        var scaleFactorPropertyManager = new DefaultPropertyManager<ScaleLiveImage.ScaleFactor>( "ScaleFactor" );

        // can be created every time for all FakeSensors
        ImageReaderMock imageReaderMock = new ImageReaderMock( sensorConfiguration.getRequestImageProperties().getRequestImageType() );
        // Both readers are built on every call, but LiveImageReaderFactory returns one of them
        // only when SensorFake.FAKE is set.
        RgbReaderMock rgbReaderMock = new RgbReaderMock( true );

        // The reader kind is fixed here from the live image variant current at this moment; it
        // gets only the Listenable view of the scale properties, whose manager goes to the
        // commands.
        LiveImageReader liveImageReader = LiveImageReaderFactory.create( sensorIndex,
                communicationProxy,
                gateInfoStatusListener,
                sensorControlStatus,
                scalePropertiesManager.getListenable(),
                liveImageSensorVariant.getLiveImageSensorVariantListenable(),
                imageReaderMock,
                rgbReaderMock );

        // Combines the proxy's write side with the facade's sensor constants; it is passed only to
        // the commands.
        EncoderDataAcquisitionMode encoderDataAcquisitionMode = ModeFactory.create( communicationProxy.getEncoderDataAcquisitionModeWriteProxy(),
                connectivityFacade.getSensorConstants() );

        // must live for the sensor objects lifetime; not to be shared with other sensors / never reassigned
        var flashPropertyManager = new DefaultPropertyManager<Integer>( "FlashPropertyManager" );

        // must live for the sensor objects lifetime; not to be shared with other sensors / never reassigned
        var ameStateTransitionPropertyManager = new DefaultPropertyManager<AmeStateTransition>( "AmeStateTransitionPropertyManager" );
        // Receives only the Changeable view of the transition manager, while the feedback below
        // gets the whole manager, so both act on one shared transition property.
        AmeStateMachineImpl ameStateMachine = new AmeStateMachineImpl(
                sensorIndex,
                sensorControlStatus.getControlRepository().getCommandOperational(),
                ameStateTransitionPropertyManager.getChangeable() );

        // Index-bound helper passed only into the parameter delegate.
        AmrParametrizer amrParametrizer = new AmrParametrizer( sensorIndex );

        // Uses both the parameter write proxy and the SDO write proxy, and is shared by the
        // commands and the delegate.
        SensorParameterDelegate sensorParameterDelegate = new SensorParameterDelegate(
                communicationProxy.getParameterWriteProxy(),
                communicationProxy.getSensorParameterWriteSDOProxy(),
                sensorControlStatus.getControlRepository().getCommandOperational(),
                amrParametrizer,
                applicationStateParameter );

        // Must exist before the commands, which take its gate info listenable, its calibration
        // state listenable and its live image feedback as well as the feedback object itself.
        SensorFeedbackImpl sensorFeedbackImpl = SensorFeedbackFactory.create(
                sensorIndex,
                sensorConfiguration.getBoxId(),
                communicationProxy,
                sensorControlStatus.getStatusRepository().getCurrentModeListenable(),
                liveImageSensorVariant.getLiveImageSensorVariantListenable(),
                ameStateTransitionPropertyManager,
                illuminationStatusListener,
                gateInfoStatusListener,
                flashPropertyManager.getListenable(),
                scaleFactorPropertyManager.getListenable(),
                sensorConfiguration.getRequestImageProperties().getRequestImageType(),
                diagnosticsEthercat );

        // Gets the whole flash, scale properties and scale factor managers, whereas the feedback
        // and the reader were given only their listenables; the last argument is the configured
        // uneven gear ratio correction timeout in milliseconds.
        SensorCommandsImpl sensorCommands = SensorCommandsFactory.create( sensorIndex,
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
                sensorConfiguration.getUnevenGearRatioCorrectionTimeoutMs() );

        // Needs the finished commands and feedback, which is why it is built last.
        SensorDelegateImpl sensorDelegateImpl = new SensorDelegateImpl(
                sensorIndex,
                sensorPlcIndex,
                sensorConfiguration.getMountedAtPrintUnitIndex(),
                sensorConfiguration.getSensorIdentification(),
                sensorConfiguration,
                variant,
                validMeasuringMethods.getValidMeasurementMethods(),
                validMeasuringMethods.isEnabledSupplySeveralUnitsWithData(),
                sensorParameterDelegate,
                sensorControlStatus,
                ameStateMachine,
                communicationProxy.getIncEncDifferenceListenable(),
                diagnosticsEthercat,
                communicationProxy.getSensorStatusListenable(),
                sensorFeedbackImpl,
                sensorCommands );

        // the delegate needs the commands, so the back reference is set afterwards
        sensorCommands.getParametrize().setSensorDelegateImpl( sensorDelegateImpl );

        // The returned delegate already holds its commands, and the commands hold it.
        return sensorDelegateImpl;
    }

}
