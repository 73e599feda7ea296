/*
 * Builds a fully wired sensor delegate for one sensor from its configuration. create gets the
 * communication proxy for the sensor's PLC index and derives from it the control/status, variant,
 * illumination, live-image, encoder-mode, parameter, feedback and command objects. Their proxies
 * and listenables are passed into one another and into SensorDelegateImpl. The property managers
 * created here are shared: feedback receives their listenables, while commands receive the
 * managers or changeables. Construction follows dependencies: feedback before commands, commands
 * before the delegate, which is then handed back to the parametrize command.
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
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationLoop;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationReadRequestManager;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReaderFactory;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

class Factory
{
	/**
	 * Supplies the communication proxy per sensor and the sensor constants used for the
	 * encoder-mode object.
	 */
	private final ConnectivityFacade connectivityFacade;

	Factory(ConnectivityFacade connectivityFacade)
	{
		this.connectivityFacade = connectivityFacade;
	}

	SensorDelegateImpl create(int sensorIndex, short sensorPlcIndex, SensorConfiguration sensorConfiguration)
	{
		CommunicationProxy communicationProxy = connectivityFacade.getCommunicationProxy(sensorPlcIndex, sensorConfiguration);

		SensorControlStatusImpl sensorControlStatus = SensorControlStatusFactory //
		.createControlStatus(sensorIndex, //
							communicationProxy.getSensorControlWriteProxy(),//
							communicationProxy.getSensorStatusListenable());

		Variant variant;

		// Only the RSH and RSH_CAM variants are accepted; any other variant stops construction
		// with IllegalArgumentException before the remaining objects are built.
		if (sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH))
		{
			variant = new VariantRsh();
		}
		else if (sensorConfiguration.getSensorConfigurationVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM))
		{
			variant = new VariantRshCam();
		}
		else
		{
			throw new IllegalArgumentException("Unknown variant " + sensorConfiguration.getSensorConfigurationVariant().getSensorVariant());
		}

		// Wraps the variant so the live-image reader, the feedback and the commands all observe
		// the same live-image variant listenable.
		SensorLiveImageVariantAdmin liveImageSensorVariant = new SensorLiveImageVariantAdmin(variant);

		int brightnessMax = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup().getBrightnessMax();

		// The camera's maximum brightness is used as the step count, so zero makes the converter
		// constructor throw; the illumination loop and the commands share this converter.
		BrightnessConverter brightnessConverter = new BrightnessConverter(brightnessMax);

		// One request manager is shared by the illumination loop and the status listener built
		// next.
		IlluminationReadRequestManager illuminationReadRequestManager = new IlluminationReadRequestManager(sensorIndex);

		IlluminationLoop illuminationLoop = new IlluminationLoop(communicationProxy.getIlluminationReadProxy(), sensorIndex, illuminationReadRequestManager, brightnessConverter);
		IlluminationStatusListener illuminationStatusListener = new IlluminationStatusListener(illuminationReadRequestManager);

		LiveImageReader liveImageReader = LiveImageReaderFactory.create(communicationProxy, sensorControlStatus, liveImageSensorVariant.getLiveImageSensorVariantListenable());

		// Feedback gets this manager's listenable, while commands get the manager itself.
		DefaultPropertyManager<ScaleLiveImage.SCALE_FACTOR> scaleFactorPropertyManager = new DefaultPropertyManager<ScaleLiveImage.SCALE_FACTOR>("ScaleFactor");

		EncoderDataAcquisitionMode encoderDataAcquisitionMode = ModeFactory.create(communicationProxy.getEncoderDataAcquisitionModeWriteProxy(), connectivityFacade.getSensorConstants());

		// Shared the same way as the scale factor: a listenable for feedback, the manager for
		// commands.
		DefaultPropertyManager<Integer> flashPropertyManager = new DefaultPropertyManager<Integer>("FlashPropertyManager");

		// One AmrParametrizer per sensor, reached through the parameter delegate.
		AmrParametrizer amrParametrizer = new AmrParametrizer(sensorIndex);

		// Commands receive this manager's changeable, and feedback its listenable.
		DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager = new DefaultPropertyManager<AmeStateTransition>("AmeStateTransitionPropertyManager");

		// Uses the same operational-command control that the commands receive below.
		SensorParameterDelegate sensorParameterDelegate = new SensorParameterDelegate(//
				communicationProxy.getParameterWriteProxy(), //
				sensorControlStatus.getControlRepository().getCommandOperational(), //
				amrParametrizer);

		// Built before the commands because they consume its gate-info, calibration-state and
		// live-image feedback as well as the feedback object itself.
		SensorFeedbackImpl sensorFeedbackImpl = SensorFeedbackFactory.create(sensorIndex, //
				communicationProxy, //
				sensorControlStatus.getStatusRepository().getCurrentModeListenable(),//
				liveImageSensorVariant.getLiveImageSensorVariantListenable(), //
				ameStateTransitionPropertyManager.getListenable(), //
				illuminationLoop,//
				illuminationStatusListener,//
				flashPropertyManager.getListenable(),//
				scaleFactorPropertyManager.getListenable());

		// The last argument is the timeout in milliseconds for uneven gear ratio correction, taken
		// from the configuration.
		SensorCommandsImpl sensorCommands = SensorCommandsFactory.create(sensorIndex, //
				communicationProxy,//
				sensorControlStatus.getControlRepository().getCommandOperational(), //
				sensorControlStatus.getControlRepository().getCommandCalibration(), //
				sensorControlStatus.getStatusRepository().getStatusOperational(),
				sensorControlStatus.getStatusRepository().getCurrentModeListenable(),//
				sensorControlStatus.getControlRepository().getGotoMode(),//
				sensorControlStatus.getControlRepository().getBlockingAccessToCurrentMode(),//
				encoderDataAcquisitionMode, //
				variant, //
				sensorConfiguration.getSensorConfigurationVariant(),//
				sensorFeedbackImpl.getSensorGateInfoListenable(),//
				sensorFeedbackImpl.getCalibrationStateAdapter().getCalibrationStateListenable(),//
				liveImageSensorVariant.getLiveImageSensorVariantListenable(),//
				liveImageReader, //
				sensorFeedbackImpl.getLiveImageFeedback(), //
				sensorParameterDelegate, //
				ameStateTransitionPropertyManager.getChangeable(),//
				illuminationLoop.getFlashOneBrightnessListenable(),//
				illuminationLoop.getFlashTwoBrightnessListenable(),//
				brightnessConverter,//
				flashPropertyManager, //
				sensorFeedbackImpl, //
				scaleFactorPropertyManager, //
				sensorConfiguration.getUnevenGearRatioCorrectionTimeoutMs());

		// Receives the same variant, parameter delegate, control status, live-image reader,
		// feedback and commands wired above, plus the IncEncDifference listenable.
		SensorDelegateImpl sensorDelegateImpl = new SensorDelegateImpl(//
				sensorIndex, //
				sensorPlcIndex,//
				sensorConfiguration.getMountedAtPrintUnitIndex(), //
				sensorConfiguration.getSensorIdentification(), //
				sensorConfiguration,//
				variant,//
				sensorParameterDelegate, //
				sensorControlStatus,//
				communicationProxy.getIncEncDifferenceListenable(), //
				liveImageReader,//
				sensorFeedbackImpl,//
				sensorCommands);

		// Closes the cycle: the delegate needs the commands and the parametrize command needs the
		// delegate, so it is set once both exist.
		sensorCommands.getParametrize().setSensorDelegateImpl(sensorDelegateImpl);

		return sensorDelegateImpl;
	}
}
