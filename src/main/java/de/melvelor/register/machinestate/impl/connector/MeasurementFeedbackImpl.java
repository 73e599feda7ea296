/*
 * Implements MeasurementFeedback by combining two kinds of source. Four listenables are handed in
 * through the constructor: gate info, live image, live-image variant and request image type. The
 * other seven getters pass the call on to SensorFeedback: AME state, AME transitions, gate
 * tracking, both flash brightnesses, flash selection and brightness automatic state. Every field
 * is final and set once, and none is checked for null.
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
 * Gate info and live image listenables are built in this package. Every other listenable is
 * fetched from sensorFeedback on each call, not cached.
 */
class MeasurementFeedbackImpl implements MeasurementFeedback {
    private final GateInfoListenable gateInfoListenable;
    private final LiveImageListenable liveImageListenable;
    private final Listenable<LiveImageVariant> liveImageVariantListenable;
    private final Listenable<RequestImageType> requestImageTypeListenable;
    /**
     * Backs every getter that does not return one of the four constructor listenables. A null here
     * only shows up as a NullPointerException when one of those getters is called.
     */
    private final SensorFeedback sensorFeedback;

    MeasurementFeedbackImpl(GateInfoListenable gateInfoListenable, LiveImageListenable liveImageListenable,
                            Listenable<LiveImageVariant> liveImageVariantListenable,
                            Listenable<RequestImageType> requestImageTypeListenable,
                            SensorFeedback sensorFeedback) {
        this.gateInfoListenable = gateInfoListenable;
        this.liveImageListenable = liveImageListenable;
        this.liveImageVariantListenable = liveImageVariantListenable;
        this.requestImageTypeListenable = requestImageTypeListenable;
        this.sensorFeedback = sensorFeedback;
    }

    /**
     * Both AME getters return the sensor-side object itself, so listeners added to the result are
     * registered directly on the sensor feedback's listenable.
     */
    @Override
    public Listenable<AmeState> getAmeStateListenable() {
        return sensorFeedback.getAmeStateListenable();
    }

    @Override
    public Listenable<AmeStateTransition> getAmeStateTransitionListenable() {
        return sensorFeedback.getAmeStateTransitionListenable();
    }

    @Override
    public Listenable<GateInfo> getGateInfoListenable() {
        // Gate info and live images come from the listenables passed in here, not from the sensor
        // feedback.
        return gateInfoListenable;
    }

    /**
     * Gate tracking state comes from the sensor feedback, while gate info comes from the
     * constructor listenable, so the two gate getters use different sources.
     */
    public Listenable<GateTrackingState> getGateTrackingStateListenable() {
        return sensorFeedback.getGateTrackingStateListenable();
    }

    /**
     * Returned as the general Listenable type, so callers cannot reach
     * LiveImageListenable-specific members.
     */
    public Listenable<LiveImage> getLiveImageListenable() {
        return liveImageListenable;
    }

    /**
     * Comes from the constructor like the live images, not from sensorFeedback.
     */
    public Listenable<LiveImageVariant> getLiveImageVariantListenable() {
        return liveImageVariantListenable;
    }

    @Override
    public Listenable<RequestImageType> getRequestImageTypeListenable() {
        return requestImageTypeListenable;
    }

    /**
     * Both flash brightness values and the flash selection are Integer listenables taken straight
     * from the sensor feedback. This class neither checks nor converts their values.
     */
    @Override
    public Listenable<Integer> getBrightnessFlashOneListenable() {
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

    /**
     * Like the other forwarding getters, this returns whatever the sensor feedback returns at the
     * time of the call.
     */
    @Override
    public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable() {
        return sensorFeedback.getBrightnessAutomaticStateListenable();
    }

}
