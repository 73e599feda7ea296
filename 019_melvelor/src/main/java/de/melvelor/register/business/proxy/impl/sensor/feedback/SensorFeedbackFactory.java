/*
 * Builds the feedback object for one sensor index. It creates new adapters, read loops and
 * listeners, and wires some of them to proxies from the communication proxy. It then hands these,
 * together with the caller's listenables and illumination objects, to the SensorFeedbackImpl
 * constructor. Nothing is cached, so each call builds a new set of components. Objects passed in
 * by the caller are stored as they are, so they are shared with anyone else who holds them.
 */
package de.melvelor.register.business.proxy.impl.sensor.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusCalibration;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestate.AmeStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.brightnessAutomatic.BrightnessAutomaticStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibrate.CalibrateStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoLoop;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.ReadRequestManager;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gatetracking.GateTrackingStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationLoop;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.incencdifference.IncEncDifferenceAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis.LiveImageMillisFactory;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis.LiveImageMillisListenable;
import de.melvelor.register.business.proxy.impl.sensor.processdata.measurestate.MeasureStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.speed.SensorSpeedAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.zeropositiondone.ZeroPositionDoneListener;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import java.util.ArrayList;
import java.util.List;

public class SensorFeedbackFactory {

	/**
	 * Everything created in this method is owned by the returned object. The illumination loop,
	 * the illumination status listener and all listenable parameters are passed through by
	 * reference. Resetting or changing them through the result therefore also affects their other
	 * users.
	 */
	public static SensorFeedbackImpl create(final int sensorIndex, final CommunicationProxy communicationProxy,
			final Listenable<Mode> modeListenable,
			final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
			final Listenable<AmeStateTransition> ameStateTransitionListenable, final IlluminationLoop illuminationLoop,
			final IlluminationStatusListener illuminationStatusListener,
			final Listenable<Integer> flashSelectionListenable,
			final Listenable<ScaleLiveImage.SCALE_FACTOR> scaleFactorListenable) {

		final LiveImageFeedbackAdapter liveImageFeedbackAdapter = new LiveImageFeedbackAdapter();

		// The minimum live image interval is derived from the variant and scale factor
		// listenables. The same variant listenable is also passed straight to SensorFeedbackImpl,
		// so both read one source.
		final LiveImageMillisListenable liveImageMillisListenable = LiveImageMillisFactory
				.create(liveImageSensorVariantListenable, scaleFactorListenable);

		final GateTrackingStateAdapter gateTrackingStateAdapter = new GateTrackingStateAdapter();

		final AmeStateAdapter ameStateAdapter = new AmeStateAdapter();

		final BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter = new BrightnessAutomaticStateAdapter();

		// One ReadRequestManager instance goes to both the gate info loop and the gate info status
		// listener, so the two share its state. Giving each its own instance would decouple them.
		final ReadRequestManager readRequestManager = new ReadRequestManager(sensorIndex);

		// The gate info loop reads through the gate info read proxy of the supplied communication
		// proxy, for this sensor index.
		final GateInfoLoop gateInfoLoop = new GateInfoLoop(communicationProxy.getGateInfoReadProxy(), sensorIndex,
				readRequestManager);

		final GateInfoStatusListener gateInfoStatusListener = new GateInfoStatusListener(readRequestManager);

		// There is one calibrate adapter per fibre optic number, and both are bound to the same
		// sensor index.
		final CalibrateStateAdapter calibrateStateAdapterOne = new CalibrateStateAdapter(sensorIndex,
				StatusCalibration.FibreOpticNumber.FIBRE_OPTIC_ONE);
		final CalibrateStateAdapter calibrateStateAdapterTwo = new CalibrateStateAdapter(sensorIndex,
				StatusCalibration.FibreOpticNumber.FIBRE_OPTIC_TWO);
		// List order and ids line up: index 0 holds id 1 with FIBRE_OPTIC_ONE, and index 1 holds
		// id 2 with FIBRE_OPTIC_TWO. The list is passed on by reference and kept by
		// SensorFeedbackImpl.
		final List<FibreOpticImpl> fibreOpticList = new ArrayList<>();
		fibreOpticList.add(new FibreOpticImpl(1, calibrateStateAdapterOne));
		fibreOpticList.add(new FibreOpticImpl(2, calibrateStateAdapterTwo));

		final CalibrationStateAdapter calibrationStateAdapter = new CalibrationStateAdapter();

		// The zero position listener gets the encoder zero-to-zero write proxy, not a read proxy.
		final ZeroPositionDoneListener zeroPositionDoneListener = new ZeroPositionDoneListener(
				communicationProxy.getReadEncoderZeroToZeroWriteProxy());

		// Speed feedback combines the speed listenable from the communication proxy with the mode
		// listenable that the result also exposes.
		final SensorSpeedAdapter sensorSpeedAdapter = new SensorSpeedAdapter(
				communicationProxy.getSensorSpeedListenable(), modeListenable);

		final IncEncDifferenceAdapter incEncDifferenceAdapter = new IncEncDifferenceAdapter(sensorIndex);

		// Arguments are positional and must follow the constructor's parameter order. The
		// MeasureStateAdapter is created inline because nothing else here needs it.
		SensorFeedbackImpl sensorFeedbackImpl = new SensorFeedbackImpl(liveImageFeedbackAdapter,
				liveImageMillisListenable, gateTrackingStateAdapter, ameStateAdapter, ameStateTransitionListenable,
				new MeasureStateAdapter(), gateInfoLoop, gateInfoStatusListener, brightnessAutomaticStateAdapter,
				illuminationLoop, illuminationStatusListener, flashSelectionListenable,
				fibreOpticList, modeListenable, liveImageSensorVariantListenable, calibrationStateAdapter,
				zeroPositionDoneListener, sensorSpeedAdapter, incEncDifferenceAdapter);
		return sensorFeedbackImpl;
	}

}
