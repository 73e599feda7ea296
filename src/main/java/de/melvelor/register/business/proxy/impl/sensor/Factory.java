/*
 * Wires one SensorDelegateImpl per call from the CommunicationProxy that the ConnectivityFacade
 * returns for the PLC index, configuration and application state. The proxy's read and write sides
 * feed the control/status objects, the illumination and gate info listeners, the live image
 * reader, the state machine, the parameter delegate, the feedback and the commands. Property
 * managers for flash, scale factor and AME state transitions are created per call, with listenable
 * or changeable views handed to the readers and the whole managers to the feedback or commands.
 * Order follows dependencies: feedback precedes commands, commands precede the delegate, and the
 * delegate is then given back to the commands.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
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
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

import java.util.HashSet;
import java.util.Set;

/**
 * Package private; it keeps only the facade between calls, so each create call builds a fresh,
 * unshared set of objects.
 */
class Factory
{
    /**
     * Source of the communication proxy and of the sensor constants for the encoder data mode.
     */
    private final ConnectivityFacade connectivityFacade;

    /**
     * Constructor.
     * 
     * @param connectivityFacade providing the communication proxies
     */
    Factory( ConnectivityFacade connectivityFacade )
    {
        this.connectivityFacade = connectivityFacade;
    }

    /**
     * Creates the default instance of a {@link SensorDelegateImpl}.
     * 
     * @param sensorIndex the sensor index of the instance
     * @param sensorPlcIndex the PLC index of the sensor
     * @param sensorConfiguration sensor configuration for the current sensor
     * @param applicationStateParameter parameter of application state container
     * @param diagnosticsEthercat to announce sensor for diagnosis
     * @return default instance
     */

    SensorDelegateImpl create(
        int sensorIndex, short sensorPlcIndex,
        SensorConfiguration sensorConfiguration,
        ApplicationStateParameter applicationStateParameter, DiagnosticsEthercat diagnosticsEthercat )
    {

        // Requested before the variant check, so it is obtained even when an unknown variant later
        // throws.
        CommunicationProxy communicationProxy =
            connectivityFacade.getCommunicationProxy( sensorPlcIndex, sensorConfiguration,
                applicationStateParameter );

        // Its control repository provides the operational command handle shared by the state
        // machine, the parameter delegate and the commands.
        SensorControlStatusImpl sensorControlStatus =
            SensorControlStatusFactory.createControlStatus( sensorIndex,
                communicationProxy.getSensorControlWriteProxy() );

        // At most three entries are added, the two base methods plus WEB_WEB_2 for RSH; for
        // example, RSH_CAM leaves {WEB_WEB_1, WEB_CYLINDER}.
        Set<SensorMeasuringMethod> availableMeasuringMethods = new HashSet<>( 3 );
        availableMeasuringMethods.add( SensorMeasuringMethod.WEB_WEB_1 );
        availableMeasuringMethods.add( SensorMeasuringMethod.WEB_CYLINDER );

        // Both accepted branches overwrite the null start and the third branch throws, so later
        // code never sees null.
        Variant variant = null;
        if ( sensorConfiguration.getSensorConfigurationVariant().getSensorVariant()
            .equals( SensorVariantRepository.SensorVariant.RSH ) )
        {
            variant = new VariantRsh();
            availableMeasuringMethods.add( SensorMeasuringMethod.WEB_WEB_2 );
        }
        else if ( sensorConfiguration.getSensorConfigurationVariant().getSensorVariant()
            .equals( SensorVariantRepository.SensorVariant.RSH_CAM ) )
        {
            variant = new VariantRshCam();
        }
        else
        {
            // Aborts before any listener, reader or command is built.
            throw new IllegalArgumentException( "Unknown variant "
                + sensorConfiguration.getSensorConfigurationVariant().getSensorVariant() );
        }

        // Its variant listenable is passed to the live image reader, the feedback and the
        // commands.
        SensorLiveImageVariantAdmin liveImageSensorVariant = new SensorLiveImageVariantAdmin( variant );

        //@formatter:off
        int brightnessMax= 
            sensorConfiguration.getSensorConfigurationVariant().getCameraSetup().getBrightnessMax();
        //@formatter:on
        BrightnessConverter brightnessConverter = new BrightnessConverter( brightnessMax );

        // Derives, from the configuration and the variant-specific set, the method set and the
        // several-units flag that the delegate receives.
        ValidMeasuringMethods validMeasuringMethods =
            new ValidMeasuringMethods( sensorConfiguration, availableMeasuringMethods );

        // Shares its brightness converter with the commands, which also read its flash one and
        // flash two brightness listenables.
        IlluminationStatusListener illuminationStatusListener =
            new IlluminationStatusListener( communicationProxy.getIlluminationReadSDOProxy(),
                brightnessConverter );

        // One instance serves both the live image reader and the feedback.
        GateInfoStatusListener gateInfoStatusListener =
            new GateInfoStatusListener( sensorIndex, communicationProxy.getGateInfoReadSDOProxy() );

        // The reader kind is decided from the variant listenable's value at this moment, not on
        // later changes.
        LiveImageReader liveImageReader =
            LiveImageReaderFactory.create( communicationProxy, gateInfoStatusListener, sensorControlStatus,
                liveImageSensorVariant.getLiveImageSensorVariantListenable() );

        // The feedback gets only its listenable, and the commands get the manager itself.
        DefaultPropertyManager<ScaleLiveImage.ScaleFactor> scaleFactorPropertyManager =
            new DefaultPropertyManager<>( "ScaleFactor" );

        // Combines the encoder mode write proxy with the facade's sensor constants; it is passed
        // only to the commands.
        EncoderDataAcquisitionMode encoderDataAcquisitionMode =
            ModeFactory.create( communicationProxy.getEncoderDataAcquisitionModeWriteProxy(),
                connectivityFacade.getSensorConstants() );

        // Split the same way as the scale factor manager, with the listenable going to the
        // feedback and the whole manager to the commands.
        DefaultPropertyManager<Integer> flashPropertyManager =
            new DefaultPropertyManager<Integer>( "FlashPropertyManager" );

        // The state machine gets its changeable view and the feedback the whole manager, so both
        // act on one transition property.
        DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager =
            new DefaultPropertyManager<AmeStateTransition>( "AmeStateTransitionPropertyManager" );

        AmeStateMachineImpl ameStateMachine =
            new AmeStateMachineImpl( sensorIndex,
                sensorControlStatus.getControlRepository().getCommandOperational(),
                ameStateTransitionPropertyManager.getChangeable() );

        // Used only inside the parameter delegate.
        AmrParametrizer amrParametrizer = new AmrParametrizer( sensorIndex );

        // Shared by the commands and the delegate, so both write parameters through the same
        // proxies.
        SensorParameterDelegate sensorParameterDelegate =
            new SensorParameterDelegate(
                communicationProxy.getParameterWriteProxy(),
                communicationProxy.getSensorParameterWriteSDOProxy(),
                sensorControlStatus.getControlRepository().getCommandOperational(),
                amrParametrizer, applicationStateParameter );

        // Built before the commands because they take its gate info listenable, its calibration
        // state listenable, its live image feedback and the feedback object itself.
        SensorFeedbackImpl sensorFeedbackImpl =
            SensorFeedbackFactory.create( sensorIndex, sensorConfiguration.getBoxId(),
                communicationProxy, sensorControlStatus.getStatusRepository().getCurrentModeListenable(),
                liveImageSensorVariant.getLiveImageSensorVariantListenable(),
                ameStateTransitionPropertyManager,
                illuminationStatusListener,
                gateInfoStatusListener,
                flashPropertyManager.getListenable(),
                scaleFactorPropertyManager.getListenable(),
                diagnosticsEthercat);
        
        //@formatter:off
        SensorCommandsImpl sensorCommands = 
            SensorCommandsFactory.create(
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
                scaleFactorPropertyManager,
                sensorConfiguration.getUnevenGearRatioCorrectionTimeoutMs());
        //@formatter:on

        //@formatter:off
        SensorDelegateImpl sensorDelegateImpl = 
            new SensorDelegateImpl(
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
                sensorCommands);
        //@formatter:on

        // The sensor delegate can only be created after the commands, so it is passed to the parametrize command here.
        sensorCommands.getParametrize().setSensorDelegateImpl( sensorDelegateImpl );

        // Returned with the commands already holding a back reference to it.
        return sensorDelegateImpl;
    }

}
