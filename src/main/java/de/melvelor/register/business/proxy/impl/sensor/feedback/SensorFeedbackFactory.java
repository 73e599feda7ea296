/*
 * Assembles a SensorFeedbackImpl for one sensor. It creates the adapters that turn process data
 * into feedback values and passes them, together with the listeners and listenables supplied by
 * the caller, to the SensorFeedbackImpl constructor. The sensor index goes to the calibrate,
 * difference, reset and parametrized adapters. The box id and EtherCAT diagnostics go only to the
 * reset adapter. The communication proxy and the scale factor listenable are never handed over
 * directly; they are used only to build the adapters. Adapters created with new are fresh on each
 * call, while the objects supplied by the caller are passed through as given and may be shared.
 */
package de.melvelor.register.business.proxy.impl.sensor.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusCalibration;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestate.AmeStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.brightnessAutomatic.BrightnessAutomaticStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibrate.CalibrateStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gatetracking.GateTrackingStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.incencdifference.IncEncDifferenceAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis.LiveImageMillisFactory;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis.LiveImageMillisListenable;
import de.melvelor.register.business.proxy.impl.sensor.processdata.measurestate.MeasureStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.reset.ResetTransitionAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.speed.SensorSpeedAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.zeropositiondone.ZeroPositionDoneListener;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.ArrayList;
import java.util.List;

public class SensorFeedbackFactory {

	public static SensorFeedbackImpl create(
			final int sensorIndex,
			final BoxId boxId,
			final CommunicationProxy communicationProxy,
			final Listenable<Mode> modeListenable,
			final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
			final DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager,
			final IlluminationStatusListener illuminationStatusListener,
			final GateInfoStatusListener gateInfoStatusListener,
			final Listenable<Integer> flashSelectionListenable,
			final Listenable<ScaleLiveImage.ScaleFactor> scaleFactorListenable,
			final DiagnosticsEthercat diagnosticsEthercat) {
		
		final LiveImageFeedbackAdapter liveImageFeedbackAdapter = new LiveImageFeedbackAdapter();
		// The live image millis listenable is built from the live image variant and scale factor
		// listenables.
		final LiveImageMillisListenable liveImageMillisListenable = LiveImageMillisFactory.create(liveImageSensorVariantListenable, scaleFactorListenable);
		final GateTrackingStateAdapter gateTrackingStateAdapter = new GateTrackingStateAdapter();
		final AmeStateAdapter ameStateAdapter = new AmeStateAdapter();
		final BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter = new BrightnessAutomaticStateAdapter();
		// One calibrate adapter per fibre optic, each tagged with the sensor index.
		final CalibrateStateAdapter calibrateStateAdapterOne = new CalibrateStateAdapter(sensorIndex, StatusCalibration.FibreOpticNumber.FIBRE_OPTIC_ONE);
		final CalibrateStateAdapter calibrateStateAdapterTwo = new CalibrateStateAdapter(sensorIndex, StatusCalibration.FibreOpticNumber.FIBRE_OPTIC_TWO);
		final List<FibreOpticImpl> fibreOpticList = new ArrayList<>();
		// Wrapped as fibre optics 1 and 2, so the list holds fibre one first and fibre two second.
		fibreOpticList.add(new FibreOpticImpl(1, calibrateStateAdapterOne));
		fibreOpticList.add(new FibreOpticImpl(2, calibrateStateAdapterTwo));
		final CalibrationStateAdapter calibrationStateAdapter = new CalibrationStateAdapter();
		// Gets the proxy's encoder zero-to-zero write proxy.
		final ZeroPositionDoneListener zeroPositionDoneListener = new ZeroPositionDoneListener(communicationProxy.getEncoderZeroToZeroWriteProxy());
		// Combines the proxy's sensor speed listenable with the mode listenable.
		final SensorSpeedAdapter sensorSpeedAdapter = new SensorSpeedAdapter(communicationProxy.getSensorSpeedListenable(), modeListenable);
		final IncEncDifferenceAdapter incEncDifferenceAdapter = new IncEncDifferenceAdapter(sensorIndex);
		final MeasureStateAdapter measureStateAdapter = new MeasureStateAdapter();
		// Also receives the box id and the EtherCAT diagnostics, which no other adapter here gets.
		final ResetTransitionAdapter resetTransitionAdapter = new ResetTransitionAdapter(sensorIndex, boxId, diagnosticsEthercat);
		final ParametrizedAdapter parametrizedAdapter = new ParametrizedAdapter(sensorIndex);
		
		// The arguments must follow the constructor's parameter order. The caller's AME state
		// transition manager, gate info and illumination listeners, flash selection, mode and live
		// image variant listenables are placed among the new adapters unchanged.
		final SensorFeedbackImpl sensorFeedbackImpl = new SensorFeedbackImpl(
				liveImageFeedbackAdapter,
				liveImageMillisListenable,
				gateTrackingStateAdapter,
				ameStateAdapter,
				ameStateTransitionPropertyManager,
				measureStateAdapter,
				gateInfoStatusListener,
				brightnessAutomaticStateAdapter,
				illuminationStatusListener,
				flashSelectionListenable,
				fibreOpticList,
				modeListenable,
				liveImageSensorVariantListenable,
				calibrationStateAdapter,
				zeroPositionDoneListener,
				sensorSpeedAdapter,
				incEncDifferenceAdapter,
				resetTransitionAdapter,
				parametrizedAdapter);
		
		return sensorFeedbackImpl;
	}

}
