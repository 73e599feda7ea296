/*
 * Exposes one measurement feedback view built from two kinds of source. The AME state, AME state
 * transition, gate tracking state, flash brightness, flash selection and brightness automatic
 * listenables are fetched from the sensor feedback on each call. The gate info, live image, live
 * image variant and request image type listenables are the instances handed to the constructor. No
 * state is kept beyond these five references and nothing is subscribed here, so a listener added
 * through a getter attaches directly to the returned listenable.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageVariant;
import de.melvelor.register.machine.processor.api.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;

/**
 * Implementation of {@link MeasurementFeedback}. Connects data from sensors to the feedback listenables
 * of {@link MeasurementFeedback}.
 */
class MeasurementFeedbackImpl implements MeasurementFeedback {
    private final GateInfoListenable gateInfoListenable;
    private final LiveImageListenable liveImageListenable;
    private final Listenable<LiveImageVariant> liveImageVariantListenable;
    private final Listenable<RequestImageType> requestImageTypeListenable;
    private final SensorFeedback sensorFeedback;

    /**
     * Stores the references as given, with no null checks. A null sensor feedback fails with a
     * NullPointerException only on the first delegating getter call, while a null injected
     * listenable is simply returned.
     */
    MeasurementFeedbackImpl(GateInfoListenable gateInfoListenable, LiveImageListenable liveImageListenable,
	    Listenable<LiveImageVariant> liveImageVariantListenable,
	    Listenable<RequestImageType> requestImageTypeListenable, SensorFeedback sensorFeedback) {
	this.gateInfoListenable = gateInfoListenable;
	this.liveImageListenable = liveImageListenable;
	this.liveImageVariantListenable = liveImageVariantListenable;
	this.requestImageTypeListenable = requestImageTypeListenable;
	this.sensorFeedback = sensorFeedback;
    }

    @Override
    public Listenable<AmeState> getAmeStateListenable() {
	// Fetched from the sensor feedback on every call rather than cached, so callers subscribe to
	// whatever listenable the sensor feedback returns at that moment.
	return sensorFeedback.getAmeStateListenable();
    }

    @Override
    public Listenable<AmeStateTransition> getAmeStateTransitionListenable() {
	return sensorFeedback.getAmeStateTransitionListenable();
    }

    @Override
    public Listenable<GateInfo> getGateInfoListenable() {
	// Returns the injected instance itself, so every caller shares one listenable and its set of
	// listeners.
	return gateInfoListenable;
    }

    public Listenable<GateTrackingState> getGateTrackingStateListenable() {
	return sensorFeedback.getGateTrackingStateListenable();
    }

    public Listenable<LiveImage> getLiveImageListenable() {
	return liveImageListenable;
    }

    public Listenable<LiveImageVariant> getLiveImageVariantListenable() {
	return liveImageVariantListenable;
    }

    public Listenable<RequestImageType> getRequestImageTypeListenable() {
	return requestImageTypeListenable;
    }

    @Override
    public Listenable<Integer> getBrightnessFlashOneListenable() {
	// Flash one and flash two brightness are separate integer listenables, and both are forwarded
	// unchanged from the sensor feedback.
	return sensorFeedback.getBrightnessFlashOneListenable();
    }

    @Override
    public Listenable<Integer> getBrightnessFlashTwoListenable() {
	return sensorFeedback.getBrightnessFlashTwoListenable();
    }

    @Override
    public Listenable<Integer> getFlashSelectionListenable() {
	return sensorFeedback.getFlashSelectionListenable();
    }

    @Override
    public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable() {
	return sensorFeedback.getBrightnessAutomaticStateListenable();
    }
}
