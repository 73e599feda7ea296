/*
 * Builds one fully wired SensorImpl per call to create. A per-sensor communication proxy comes
 * from the shared facade, and that proxy feeds every reader, writer and listener built after it.
 * Property managers and listeners are created once per sensor and shared: the readers, feedback
 * and state machine receive only their listenable or changeable side, while the commands object
 * receives the managers themselves. The order of construction follows dependencies: feedback must
 * exist before commands, and commands before SensorImpl. Afterwards a back-reference from the
 * commands' parametrize step to the new SensorImpl closes the cycle between the two.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.machine.component.sensor.impl.commands.ScaleProperties;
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
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock.RgbReaderMock;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;

import java.util.HashSet;
import java.util.Set;

class Factory {

    /**
     * Shared by every sensor this factory creates; it supplies each sensor's communication proxy
     * and the sensor constants used for the encoder data mode.
     */
    private final ConnectivityFacade connectivityFacade;

    Factory(ConnectivityFacade connectivityFacade) {
        this.connectivityFacade = connectivityFacade;
    }

    /**
     * Throws IllegalArgumentException when the configured variant is neither RSH nor RSH_CAM, or
     * when the camera setup's brightness maximum is zero, because the BrightnessConverter rejects
     * zero steps.
     */
    SensorImpl create(
    		@SuppressWarnings("hiding") final int sensorIndex,
            @SuppressWarnings("hiding") final short sensorPlcIndex,
            SensorConfiguration sensorConfiguration,
            DiagnosticsEthercat diagnosticsEthercat,
            ApplicationSettingsDelegate applicationSettingsDelegate) {

        // Keyed by the PLC index and the configuration; every later PLC read or write for this
        // sensor goes through this proxy.
        CommunicationProxy communicationProxy
        	= connectivityFacade.getCommunicationProxy(sensorPlcIndex, sensorConfiguration);

        SensorControlStatusImpl sensorControlStatus
        	= SensorControlStatusFactory.createControlStatus(sensorIndex, communicationProxy.getSensorControlWriteProxy());

        // Both variants start with the two web methods, and RSH adds WEB_WEB_2, so RSH offers
        // three methods and RSH_CAM offers two; the capacity of 3 matches that maximum.
        Set<SensorMeasuringMethod> availableMeasuringMethods = new HashSet<>(3);
        availableMeasuringMethods.add(SensorMeasuringMethod.WEB_WEB_1);
        availableMeasuringMethods.add(SensorMeasuringMethod.WEB_CYLINDER);
        Variant variant;

        if (sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH)) {
            variant = new VariantRsh();
            availableMeasuringMethods.add(SensorMeasuringMethod.WEB_WEB_2);
        } else if (sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {
            variant = new VariantRshCam();
        } else {
            throw new IllegalArgumentException("Unknown variant " + sensorConfiguration.getSensorConfigurationVariant().getSensorVariant());
        }
        // A single admin instance, so the live image reader, the feedback and the commands all
        // listen to the same variant listenable.
        SensorLiveImageVariantAdmin liveImageSensorVariant = new SensorLiveImageVariantAdmin(variant);

        // The brightness maximum becomes the converter's step count. For example, 8 steps give a
        // step size of 100 / 8 = 12 by integer division, so step 8 maps to 96 percent and 50
        // percent maps back to step 4.
        int brightnessMax = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup().getBrightnessMax();
        BrightnessConverter brightnessConverter = new BrightnessConverter(brightnessMax);

        // Combines the configuration with the variant-dependent available methods; its result is
        // passed only to SensorImpl.
        ValidMeasuringMethods validMeasuringMethods = new ValidMeasuringMethods(sensorConfiguration, availableMeasuringMethods);

        IlluminationStatusListener illuminationStatusListener = new IlluminationStatusListener(
                communicationProxy.getIlluminationReadSDOProxy(),
                brightnessConverter);

        // This listener instance is passed to both the live image reader and the feedback.
        GateInfoStatusListener gateInfoStatusListener = new GateInfoStatusListener(sensorIndex, communicationProxy.getGateInfoReadSDOProxy());

        // The live image reader receives only the listenable side of the scale properties, and the
        // feedback receives the listenable side of the scale factor. The commands receive both
        // managers, which makes them the side that can change these values.
        DefaultPropertyManager<ScaleProperties> scalePropertiesManager = new DefaultPropertyManager<>("ScaleProperties");
        DefaultPropertyManager<ScaleLiveImage.ScaleFactor> scaleFactorPropertyManager = new DefaultPropertyManager<>("ScaleFactor");

        // The mock readers are handed to the live image reader factory; the image mock uses the
        // image type requested in the configuration.
        ImageReaderMock imageReaderMock = new ImageReaderMock(sensorConfiguration.getRequestImageProperties().getRequestImageType());
        RgbReaderMock rgbReaderMock = new RgbReaderMock(true);

        LiveImageReader liveImageReader = LiveImageReaderFactory.create(sensorIndex, communicationProxy,
                gateInfoStatusListener,
                sensorControlStatus, scalePropertiesManager.getListenable(),
                liveImageSensorVariant.getLiveImageSensorVariantListenable(),
                imageReaderMock, rgbReaderMock);

        EncoderDataAcquisitionMode encoderDataAcquisitionMode = ModeFactory.create(communicationProxy.getEncoderDataAcquisitionModeWriteProxy(), connectivityFacade.getSensorConstants());

        // The feedback only listens to the flash value, while the commands receive the manager
        // itself.
        DefaultPropertyManager<Integer> flashPropertyManager = new DefaultPropertyManager<>("FlashPropertyManager");
        // The state machine gets only the changeable side of this manager, while the feedback gets
        // the whole manager.
        DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager
        	= new DefaultPropertyManager<>("AmeStateTransitionPropertyManager");

        // The command-operational object taken from the control repository is the same one later
        // given to the parameter delegate and the commands.
        AmeStateMachineImpl ameStateMachine = new AmeStateMachineImpl(
        		sensorIndex,
                sensorControlStatus.getControlRepository().getCommandOperational(),
                ameStateTransitionPropertyManager.getChangeable());

        // One parametrizer per sensor, passed into the parameter delegate; its definitions and
        // write proxy are not set here.
        AmrParametrizer amrParametrizer = new AmrParametrizer(sensorIndex);
        SensorParameterDelegate sensorParameterDelegate = new SensorParameterDelegate(
                communicationProxy.getParameterWriteProxy(),
                communicationProxy.getSensorParameterWriteSDOProxy(),
                sensorControlStatus.getControlRepository().getCommandOperational(),
                amrParametrizer,
                applicationSettingsDelegate
        );
        // Must be built before the commands, which take its gate info listenable, its calibration
        // state listenable and its live image feedback.
        SensorFeedbackImpl sensorFeedbackImpl = SensorFeedbackFactory.create(sensorIndex,
        		sensorConfiguration.getBoxId(),
                communicationProxy,
                sensorControlStatus.getStatusRepository().getCurrentModeListenable(),
                liveImageSensorVariant.getLiveImageSensorVariantListenable(),
                ameStateTransitionPropertyManager,
                illuminationStatusListener, gateInfoStatusListener,
                flashPropertyManager.getListenable(), scaleFactorPropertyManager.getListenable(),
                sensorConfiguration.getRequestImageProperties().getRequestImageType(),
                diagnosticsEthercat);

        // Receives almost every collaborator built above, including the writable property
        // managers, the brightness converter and the encoder data mode.
        SensorCommandsImpl sensorCommands = SensorCommandsFactory.create(sensorIndex,
                communicationProxy,
                sensorControlStatus.getControlRepository().getCommandOperational(),
                sensorControlStatus.getControlRepository().getCommandCalibration(),
                sensorControlStatus.getStatusRepository().getStatusOperational(),
                sensorControlStatus.getControlRepository().getGotoMode(),
                sensorControlStatus.getControlRepository().getBlockingAccessToCurrentMode(), encoderDataAcquisitionMode,
                ameStateMachine, variant, sensorConfiguration.getSensorConfigurationVariant(),
                sensorFeedbackImpl.getSensorGateInfoListenable(),
                sensorFeedbackImpl.getCalibrationStateAdapter().getCalibrationStateListenable(),
                liveImageSensorVariant.getLiveImageSensorVariantListenable(),
                liveImageReader, sensorFeedbackImpl.getLiveImageFeedback(), sensorParameterDelegate,
                illuminationStatusListener.getFlashOneBrightnessListenable(),
                illuminationStatusListener.getFlashTwoBrightnessListenable(), brightnessConverter,
                flashPropertyManager, sensorFeedbackImpl,
                sensorConfiguration.getRequestImageProperties(), scalePropertiesManager, scaleFactorPropertyManager,
                sensorConfiguration.getUnevenGearRatioCorrectionTimeoutMs());

        // Takes the filtered measuring methods rather than the raw available set, along with the
        // commands and feedback built above.
        SensorImpl sensorDelegateImpl = new SensorImpl(sensorIndex, sensorPlcIndex,
                sensorConfiguration.getMountedAtPrintUnitIndex(),
                sensorConfiguration.getSensorIdentification(), sensorConfiguration, variant,
                validMeasuringMethods.getValidMeasurementMethods(),
                sensorParameterDelegate, sensorControlStatus, ameStateMachine,
                communicationProxy.getIncEncDifferenceListenable(),
                diagnosticsEthercat, communicationProxy.getSensorStatusListenable(),
                sensorFeedbackImpl, sensorCommands);

        // Set after construction because SensorImpl itself needs sensorCommands; this call closes
        // the cycle between the two.
        sensorCommands.getParametrize().setSensorDelegateImpl(sensorDelegateImpl);

        return sensorDelegateImpl;
    }
}
