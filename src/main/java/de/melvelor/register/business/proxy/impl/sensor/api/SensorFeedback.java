/*
 * Groups the observable feedback of one sensor: live images, gate tracking, AME state, measuring
 * state, gate geometry, flash and brightness values, mode, speed, reset and parametrization state.
 * Each item is a Listenable that callers subscribe to, except the fibre-optic entries, which come
 * back as a plain list.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.reset.ResetTransitionAdapter;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.List;

/**
 * Properties for RSH-processing settings / feedback.
 */
public interface SensorFeedback {
    /** Returns the feedback property to receive live images. */
    Listenable<SensorImage> getSensorLiveImageListenable();

    /**
     * Gives the minimum live image interval in milliseconds as an Integer property, separate from
     * the image stream itself.
     */
    Listenable<Integer> getLiveImageMinIntervallMillisListenable();

    Listenable<GateTrackingState> getGateTrackingStateListenable();

    Listenable<AmeState> getAmeStateListenable();

    /**
     * Carries AmeStateTransition values, while getAmeStateListenable carries AmeState values.
     */
    Listenable<AmeStateTransition> getAmeStateTransitionListenable();

    Listenable<MeasureState> getMeasureStateListenable();

    Listenable<SensorGateInfo> getSensorGateInfoListenable();

    Listenable<Integer> getFlashSelectionListenable();

    Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable();

    Listenable<Integer> getBrightnessFlashOneListenable();

    /**
     * Each of the two flash brightness values arrives as its own Integer property.
     */
    Listenable<Integer> getBrightnessFlashTwoListenable();

    Listenable<Mode> getModeListenable();

    Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable();

    List<FibreOptic> getFibreOpticList();

    Listenable<Speed> getSpeedListenable();

    Listenable<ResetTransitionAdapter.ResetTransition> getResetTransitionListenable();

    Listenable<ParametrizedAdapter.ParametrizedState> getParametrizedStateListenable();
}
