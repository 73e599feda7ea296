/*
 * Holds the feedback components of one sensor and exposes them in two ways. The SensorFeedback
 * methods hand out listenables, most taken from the adapter or loop that produces the value. The
 * extra public getters return the adapters, loops and listeners themselves, so callers can drive
 * or reset them. Every field is final and set once in the constructor. The only method that builds
 * a new object is getFibreOpticList, which returns a copy. parametrize starts gate info
 * notification with an offset, and reset stops it and resets most other components.
 */
package de.melvelor.register.business.proxy.impl.sensor.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.FibreOptic;
import de.melvelor.register.business.proxy.impl.sensor.api.MeasureState;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.Speed;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestate.AmeStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.brightnessAutomatic.BrightnessAutomaticStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoLoop;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gatetracking.GateTrackingStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationLoop;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.incencdifference.IncEncDifferenceAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis.LiveImageMillisListenable;
import de.melvelor.register.business.proxy.impl.sensor.processdata.measurestate.MeasureStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.speed.SensorSpeedAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.zeropositiondone.ZeroPositionDoneListener;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateTrackingState;

import java.util.ArrayList;
import java.util.List;

public class SensorFeedbackImpl implements SensorFeedback {

	private final LiveImageFeedbackAdapter liveImageFeedbackAdapter;
	private final LiveImageMillisListenable liveImmageMillis;
	private final GateTrackingStateAdapter gateTrackingStateAdapter;
	private final AmeStateAdapter ameStateAdapter;
	/**
	 * Supplied from outside and returned unchanged; no adapter here produces these transitions.
	 */
	private final Listenable<AmeStateTransition> ameStateTransitionListenable;
	private final MeasureStateAdapter measureStateAdapter;

	private final GateInfoLoop gateInfoLoop;
	private final GateInfoStatusListener gateInfoStatusListener;

	private final BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter;

	private final IlluminationLoop illuminationLoop;

	private final IlluminationStatusListener illuminationStatusListener;

	/**
	 * Supplied by the caller and returned unchanged, so every holder sees the same flash
	 * selection.
	 */
	private final Listenable<Integer> flashSelectionListenable;

	/**
	 * This is the list instance built by the factory, kept by reference. getFibreOpticImplList
	 * returns it directly, while getFibreOpticList returns a copy.
	 */
	private final List<FibreOpticImpl> fibreOpticList;

	private final Listenable<Mode> modeListenable;

	private final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable;

	private final IncEncDifferenceAdapter incEncDifferenceAdapter;

	private final CalibrationStateAdapter calibrationStateAdapter;

	private final ZeroPositionDoneListener zeroPositionDoneListener;

	private final SensorSpeedAdapter sensorSpeedAdapter;

	/**
	 * Package-private, so instances come from code in this package such as SensorFeedbackFactory.
	 * References are stored without null checks or copies.
	 */
	SensorFeedbackImpl(LiveImageFeedbackAdapter liveImageFeedbackAdapter,
			LiveImageMillisListenable liveImmageMillis, GateTrackingStateAdapter gateTrackingStateAdapter,
			AmeStateAdapter ameStateAdapter,
			Listenable<AmeStateTransition> ameStateTransitionListenable, MeasureStateAdapter measureStateAdapter,
			GateInfoLoop gateInfoLoop, GateInfoStatusListener gateInfoStatusListener,
			BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter, IlluminationLoop illuminationLoop,
			IlluminationStatusListener illuminationStatusListener, Listenable<Integer> flashSelectionListenable,
			List<FibreOpticImpl> fibreOpticList, Listenable<Mode> modeListenable,
			Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
			CalibrationStateAdapter calibrationStateAdapter,
			ZeroPositionDoneListener zeroPositionDoneListener, SensorSpeedAdapter sensorSpeedAdapter,
			IncEncDifferenceAdapter incEncDifferenceAdapter) {
		this.liveImageFeedbackAdapter = liveImageFeedbackAdapter;
		this.liveImmageMillis = liveImmageMillis;
		this.gateTrackingStateAdapter = gateTrackingStateAdapter;
		this.ameStateAdapter = ameStateAdapter;
		this.ameStateTransitionListenable = ameStateTransitionListenable;
		this.measureStateAdapter = measureStateAdapter;
		this.gateInfoLoop = gateInfoLoop;
		this.brightnessAutomaticStateAdapter = brightnessAutomaticStateAdapter;
		this.gateInfoStatusListener = gateInfoStatusListener;
		this.illuminationLoop = illuminationLoop;
		this.illuminationStatusListener = illuminationStatusListener;
		this.flashSelectionListenable = flashSelectionListenable;
		this.fibreOpticList = fibreOpticList;
		this.modeListenable = modeListenable;
		this.liveImageSensorVariantListenable = liveImageSensorVariantListenable;
		this.calibrationStateAdapter = calibrationStateAdapter;
		this.zeroPositionDoneListener = zeroPositionDoneListener;
		this.sensorSpeedAdapter = sensorSpeedAdapter;
		this.incEncDifferenceAdapter = incEncDifferenceAdapter;
	}

	@Override
	public Listenable<AmeState> getAmeStateListenable() {
		// Delegates to the adapter, so listeners registered on the returned listenable see
		// whatever the adapter publishes.
		return ameStateAdapter.getAmeStateListenable();
	}

	/**
	 * Exposes the adapter itself, not just its listenable, so callers can reach methods such as
	 * reset.
	 */
	public AmeStateAdapter getAmeStateAdapter() {
		return ameStateAdapter;
	}

	@Override
	public Listenable<AmeStateTransition> getAmeStateTransitionListenable() {
		return ameStateTransitionListenable;
	}

	@Override
	public Listenable<MeasureState> getMeasureStateListenable() {
		return measureStateAdapter.getMeasureStateListenable();
	}

	public MeasureStateAdapter getMeasureStateAdapter() {
		return measureStateAdapter;
	}

	@Override
	public Listenable<GateTrackingState> getGateTrackingStateListenable() {
		return gateTrackingStateAdapter.getGateTrackingStateListenable();
	}

	public GateTrackingStateAdapter getGateTrackingStateAdapter() {
		return gateTrackingStateAdapter;
	}

	@Override
	public Listenable<SensorGateInfo> getSensorGateInfoListenable() {
		// Gate info values come from the loop. parametrize starts its notification and reset stops
		// it.
		return gateInfoLoop.getSensorGateInfoListenable();
	}

	public GateInfoLoop getGateInfoLoop() {
		return gateInfoLoop;
	}

	public GateInfoStatusListener getGateInfoStatusListener() {
		return gateInfoStatusListener;
	}

	public IlluminationStatusListener getIlluminationStatusListener() {
		return illuminationStatusListener;
	}

	public IlluminationLoop getIlluminationLoop() {
		return illuminationLoop;
	}

	@Override
	public Listenable<Integer> getFlashSelectionListenable() {
		return flashSelectionListenable;
	}

	public BrightnessAutomaticStateAdapter getBrightnessAutomaticStateAdapter() {
		return brightnessAutomaticStateAdapter;
	}

	@Override
	public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable() {
		return brightnessAutomaticStateAdapter.getBrightnessAutomaticStateListenable();
	}

	@Override
	public Listenable<Integer> getBrightnessFlashOneListenable() {
		// Flash brightness comes from the caller-supplied illumination loop, so these listenables
		// are shared with that loop's other users; the same holds for flash two.
		return illuminationLoop.getFlashOneBrightnessListenable();
	}

	@Override
	public Listenable<Integer> getBrightnessFlashTwoListenable() {
		return illuminationLoop.getFlashTwoBrightnessListenable();
	}

	@Override
	public Listenable<SensorImage> getSensorLiveImageListenable() {
		return liveImageFeedbackAdapter.getLiveImageListenable();
	}

	public LiveImageFeedbackAdapter getLiveImageFeedback() {
		return liveImageFeedbackAdapter;
	}

	@Override
	public Listenable<Integer> getLiveImageMinIntervallMillisListenable() {
		// Returns the interval that the factory derived from the variant and scale factor
		// listenables.
		return liveImmageMillis.getLiveImageMillisListenable();
	}

	@Override
	public List<FibreOptic> getFibreOpticList() {
		// Copies the list into a new list typed as FibreOptic, because a List of FibreOpticImpl
		// cannot be returned as a List of FibreOptic. Changing the copy leaves the stored list
		// alone, but the elements are the same objects.
		return new ArrayList<>(fibreOpticList);
	}

	public List<FibreOpticImpl> getFibreOpticImplList() {
		// Returns the stored list itself, so changes made through it are visible to this object.
		return fibreOpticList;
	}

	public CalibrationStateAdapter getCalibrationStateAdapter() {
		return calibrationStateAdapter;
	}

	public ZeroPositionDoneListener getZeroPositionDoneListener() {
		return zeroPositionDoneListener;
	}

	@Override
	public Listenable<Mode> getModeListenable() {
		return modeListenable;
	}

	@Override
	public Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable() {
		return liveImageSensorVariantListenable;
	}

	@Override
	public Listenable<Speed> getSpeedListenable() {
		return sensorSpeedAdapter.getSpeedListenable();
	}

	public SensorSpeedAdapter getSpeedAdapter() {
		return sensorSpeedAdapter;
	}

	public IncEncDifferenceAdapter getIncEncDifferenceAdapter() {
		return incEncDifferenceAdapter;
	}

	/**
	 * The offset in millimetres goes to the gate info loop when notification starts. After reset
	 * has stopped the notification, parametrize must be called again to resume it.
	 */
	public void parametrize(double distanceZeroToFirstPosOffsetMm) {
		gateInfoLoop.startNotification(distanceZeroToFirstPosOffsetMm);
	}

	/**
	 * Calls reset on the AME state, gate tracking, zero position, illumination, brightness
	 * automatic, live image and encoder difference components, and stops gate info notification.
	 * The measure state, calibration and speed adapters, the fibre optics and the passed-in
	 * listenables are not touched. The illumination loop comes from the caller, so resetting it
	 * affects its other holders too.
	 */
	public void reset() {
		ameStateAdapter.reset();
		gateInfoLoop.stopNotification();
		gateTrackingStateAdapter.reset();
		zeroPositionDoneListener.reset();
		illuminationLoop.reset();
		brightnessAutomaticStateAdapter.reset();
		liveImageFeedbackAdapter.reset();
		incEncDifferenceAdapter.reset();
	}

}
