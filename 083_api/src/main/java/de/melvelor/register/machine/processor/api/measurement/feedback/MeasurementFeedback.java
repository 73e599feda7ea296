package de.melvelor.register.machine.processor.api.measurement.feedback;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * A collection of feedback related to a measurement.<br/>
 */
public interface MeasurementFeedback {

    /**
     * Returns the {@link Listenable} delivering a {@link LiveImage}.<br/>
     * <br/>
     * Depending on the {@link LiveImageVariant} the delivered {@link LiveImage} is an {@link RgbFeedbackLiveImage} or a
     * {@link BmpFeedbackImage}.<br/>
     *
     * @return The image
     */
    Listenable<LiveImage> getLiveImageListenable();

    /**
     * Returns which {@link LiveImageVariant} is available.<br/>
     *
     * @return The available live image variant
     */
    Listenable<LiveImageVariant> getLiveImageVariantListenable();

    /**
     * The same GateInfo also comes with each RgbFeedbackLiveImage; this listenable delivers it on
     * its own.
     */
    Listenable<GateInfo> getGateInfoListenable();

    /**
     * The flash selection and both brightness values are plain Integers, in the form SetFlash and
     * SetBrightness take.
     */
    Listenable<Integer> getFlashSelectionListenable();

    Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable();

    Listenable<Integer> getBrightnessFlashOneListenable();

    Listenable<Integer> getBrightnessFlashTwoListenable();

    Listenable<GateTrackingState> getGateTrackingStateListenable();

    Listenable<AmeState> getAmeStateListenable();

    /**
     * Transitions are single events; getAmeStateListenable carries the resulting active or
     * inactive state.
     */
    Listenable<AmeStateTransition> getAmeStateTransitionListenable();
}
