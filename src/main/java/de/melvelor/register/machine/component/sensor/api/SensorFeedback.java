/*
 * Lists the live values a sensor reports: image, gate tracking, AME and measurement states, flash
 * and brightness settings, mode, speed, reset and parameter states, each as a Listenable that
 * callers can observe for changes. Fibre optics are the one exception and come as a plain list,
 * read on demand rather than observed.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.reset.ResetTransitionAdapter;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.List;

public interface SensorFeedback {
    Listenable<SensorImage> getSensorLiveImageListenable();

    /**
     * Integer value; the name gives its unit as milliseconds for the minimum live-image interval.
     */
    Listenable<Integer> getLiveImageMinIntervallMillisListenable();

    Listenable<GateTrackingState> getGateTrackingStateListenable();

    Listenable<AmeState> getAmeStateListenable();

    Listenable<AmeStateTransition> getAmeStateTransitionListenable();

    Listenable<MeasureState> getMeasureStateListenable();

    Listenable<SensorGateInfo> getSensorGateInfoListenable();

    /**
     * Integer value, next to the two per-flash brightness listenables below.
     */
    Listenable<Integer> getFlashSelectionListenable();

    Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable();

    Listenable<Integer> getBrightnessFlashOneListenable();

    Listenable<Integer> getBrightnessFlashTwoListenable();

    Listenable<Mode> getModeListenable();

    Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable();

    /**
     * Plain list rather than a Listenable, so callers get its contents at the moment of the call
     * and are not told of later changes.
     */
    List<FibreOptic> getFibreOpticList();

    Listenable<Speed> getSpeedListenable();

    Listenable<ResetTransitionAdapter.ResetTransition> getResetTransitionListenable();

    Listenable<ParametrizedAdapter.ParametrizedState> getParametrizedStateListenable();
}
