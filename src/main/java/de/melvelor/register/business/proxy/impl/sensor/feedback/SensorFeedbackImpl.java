/*
 * Gathers the sensor's feedback sources into one SensorFeedback view. Most interface getters ask
 * the matching adapter or listener for its Listenable on each call, while the flash selection,
 * mode and live image variant listenables are stored and returned unchanged. Separate public
 * getters return the concrete adapters to callers that hold this class rather than the interface.
 * Every collaborator arrives through the package-private constructor and is never replaced. reset
 * and parametrize pass a state change down to the collaborators that take part in them.
 */
package de.melvelor.register.business.proxy.impl.sensor.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.FibreOptic;
import de.melvelor.register.business.proxy.impl.sensor.api.MeasureState;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.api.Speed;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestate.AmeStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.brightnessAutomatic.BrightnessAutomaticStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gatetracking.GateTrackingStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.incencdifference.IncEncDifferenceAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis.LiveImageMillisListenable;
import de.melvelor.register.business.proxy.impl.sensor.processdata.measurestate.MeasureStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.reset.ResetTransitionAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.speed.SensorSpeedAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.zeropositiondone.ZeroPositionDoneListener;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.ArrayList;
import java.util.List;

public class SensorFeedbackImpl implements SensorFeedback {


	private final LiveImageFeedbackAdapter liveImageFeedbackAdapter;
	private final LiveImageMillisListenable liveImmageMillis;
	private final GateTrackingStateAdapter gateTrackingStateAdapter;
	private final AmeStateAdapter ameStateAdapter;
	/**
	 * Unlike the other AME source, this is a bare property manager and not an adapter. Its
	 * listenable is published, and within this class its changeable is only used by reset to
	 * initialise it.
	 */
	private final DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager;
	private final MeasureStateAdapter measureStateAdapter;
	private final GateInfoStatusListener gateInfoStatusListener;
	private final BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter;
	private final IlluminationStatusListener illuminationStatusListener;
	/**
	 * Returned as is, like modeListenable and liveImageSensorVariantListenable. Nothing in this
	 * class changes or resets these three.
	 */
	private final Listenable<Integer> flashSelectionListenable;
	/**
	 * Kept as the concrete list so getFibreOpticImplList can return it directly. The interface
	 * getter copies it instead.
	 */
	private final List<FibreOpticImpl> fibreOpticList;
	private final Listenable<Mode> modeListenable;
	private final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable;
	private final IncEncDifferenceAdapter incEncDifferenceAdapter;
	private final ResetTransitionAdapter resetTransitionAdapter;
	private final ParametrizedAdapter parametrizedAdapter;
	private final CalibrationStateAdapter calibrationStateAdapter;
	private final ZeroPositionDoneListener zeroPositionDoneListener;
	private final SensorSpeedAdapter sensorSpeedAdapter;



	/**
	 * The parameter order differs from the field order: calibration, zero position and speed come
	 * before inc-enc difference, reset transition and parametrized. Call sites must follow this
	 * signature. No argument is checked for null, so a null one surfaces only when a method
	 * dereferences it.
	 */
	SensorFeedbackImpl(
			final LiveImageFeedbackAdapter liveImageFeedbackAdapter,
			final LiveImageMillisListenable liveImmageMillis,
			final GateTrackingStateAdapter gateTrackingStateAdapter,
			final AmeStateAdapter ameStateAdapter,
			final DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager,
			final MeasureStateAdapter measureStateAdapter,
			final GateInfoStatusListener gateInfoStatusListener,
			final BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter,
			final IlluminationStatusListener illuminationStatusListener,
			final Listenable<Integer> flashSelectionListenable,
			final List<FibreOpticImpl> fibreOpticList,
			final Listenable<Mode> modeListenable,
			final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
			final CalibrationStateAdapter calibrationStateAdapter,
			final ZeroPositionDoneListener zeroPositionDoneListener,
			final SensorSpeedAdapter sensorSpeedAdapter,
			final IncEncDifferenceAdapter incEncDifferenceAdapter,
			final ResetTransitionAdapter resetTransitionAdapter,
			final ParametrizedAdapter parametrizedAdapter) {
		super();

		this.liveImageFeedbackAdapter = liveImageFeedbackAdapter;
		this.liveImmageMillis = liveImmageMillis;
		this.gateTrackingStateAdapter = gateTrackingStateAdapter;
		this.ameStateAdapter = ameStateAdapter;
		this.ameStateTransitionPropertyManager = ameStateTransitionPropertyManager;
		this.measureStateAdapter = measureStateAdapter;
		this.brightnessAutomaticStateAdapter = brightnessAutomaticStateAdapter;
		this.gateInfoStatusListener = gateInfoStatusListener;
		this.illuminationStatusListener = illuminationStatusListener;
		this.flashSelectionListenable = flashSelectionListenable;
		this.fibreOpticList = fibreOpticList;
		this.modeListenable = modeListenable;
		this.liveImageSensorVariantListenable = liveImageSensorVariantListenable;
		this.calibrationStateAdapter = calibrationStateAdapter;
		this.zeroPositionDoneListener = zeroPositionDoneListener;
		this.sensorSpeedAdapter = sensorSpeedAdapter;
		this.incEncDifferenceAdapter = incEncDifferenceAdapter;
		this.resetTransitionAdapter = resetTransitionAdapter;
		this.parametrizedAdapter = parametrizedAdapter;
	}

	@Override
	public Listenable<AmeState> getAmeStateListenable() {
		// Delegates on every call, so the result is whatever listenable the adapter hands out at
		// that moment. The other adapter-backed interface getters work the same way.
		return ameStateAdapter.getAmeStateListenable();
	}
	
	public AmeStateAdapter getAmeStateAdapter() {
		return ameStateAdapter;
	}
	
	
	@Override
	public Listenable<AmeStateTransition> getAmeStateTransitionListenable() {
		return ameStateTransitionPropertyManager.getListenable();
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
		return gateInfoStatusListener.getSensorGateInfoListenable();
	}
	
	public GateInfoStatusListener getGateInfoStatusListener() {
		return gateInfoStatusListener;
	}


	public IlluminationStatusListener getIlluminationStatusListener() {
		return illuminationStatusListener;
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
		// Both flash brightness listenables come from the one illumination listener that reset
		// also resets.
		return illuminationStatusListener.getFlashOneBrightnessListenable();
	}

	
	@Override
	public Listenable<Integer> getBrightnessFlashTwoListenable() {
		return illuminationStatusListener.getFlashTwoBrightnessListenable();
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
		return liveImmageMillis.getLiveImageMillisListenable();
	}


	@Override
	public List<FibreOptic> getFibreOpticList() {
		// Copying is needed because a List<FibreOpticImpl> is not a List<FibreOptic>. It also
		// means a caller that adds to or removes from the returned list leaves the stored list
		// alone. For example, with three fibre optics the caller gets a fresh three-element list,
		// while the elements themselves remain shared.
		return new ArrayList<FibreOptic>(fibreOpticList);
	}
	
	public List<FibreOpticImpl> getFibreOpticImplList() {
		// Returns the stored list itself, so any change the caller makes to it is seen by both
		// fibre optic getters afterwards.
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
	
	
	@Override
	public Listenable<ResetTransitionAdapter.ResetTransition> getResetTransitionListenable() {
		return resetTransitionAdapter.getResetTransitionListenable();
	}
	
	
	public ResetTransitionAdapter getResetTransitionAdapter() {
		return resetTransitionAdapter;
	}
	
	
	@Override
	public Listenable<ParametrizedAdapter.ParametrizedState> getParametrizedStateListenable() {
		return parametrizedAdapter.getParametrizedStateListenable();
	}
	
	
	public ParametrizedAdapter getParametrizedStateAdapter() {
		return parametrizedAdapter;
	}
	
	
	public IncEncDifferenceAdapter getIncEncDifferenceAdapter() {
		return incEncDifferenceAdapter;
	}
	
	
	/**
	 * Zustand Parametriert setzen.
	 */
	public void parametrize() {
		// Only the gate info listener is told. parametrizedAdapter and its state listenable are
		// not touched by this call.
		gateInfoStatusListener.parametrize();
	}
	
	
	public void reset() {
		
		// Resets eleven collaborators in sequence, starting with gate info. The measure state,
		// calibration state and speed adapters and the three stored listenables are not touched,
		// so their current values remain.
		gateInfoStatusListener.reset();
		ameStateAdapter.reset();
		// The transition manager has no adapter, so it is reinitialised through its changeable
		// rather than through a reset method.
		ameStateTransitionPropertyManager.getChangeable().initialize();
		gateTrackingStateAdapter.reset();
		zeroPositionDoneListener.reset();
		illuminationStatusListener.reset();
		brightnessAutomaticStateAdapter.reset();
		liveImageFeedbackAdapter.reset();
		incEncDifferenceAdapter.reset();
		resetTransitionAdapter.reset();
		parametrizedAdapter.reset();
	}

}
