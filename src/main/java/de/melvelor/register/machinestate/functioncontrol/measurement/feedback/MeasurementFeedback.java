/*
 * Read-only view of measurement state as listenable properties: the current live image and its
 * variant, gate geometry, flash selection, brightness automatic state and per-flash brightness,
 * gate tracking, and AME state together with its transition events. Each getter returns the
 * Listenable for one value, so callers subscribe to changes instead of holding a copy.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

import de.melvelor.loosecoupling.property.Listenable;

public interface MeasurementFeedback {

  public Listenable<LiveImage> getLiveImageListenable();

  public Listenable<LiveImageVariant> getLiveImageVariantListenable();

  public Listenable<GateInfo> getGateInfoListenable();

  public Listenable<Integer> getFlashSelectionListenable();

  public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable();

  public Listenable<Integer> getBrightnessFlashOneListenable();

  public Listenable<Integer> getBrightnessFlashTwoListenable();

  public Listenable<GateTrackingState> getGateTrackingStateListenable();

  public Listenable<AmeState> getAmeStateListenable();

  public Listenable<AmeStateTransition> getAmeStateTransitionListenable();

}
