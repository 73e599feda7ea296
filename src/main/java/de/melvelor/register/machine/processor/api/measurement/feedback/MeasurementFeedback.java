/*
 * Read-only view of measurement state. Each getter returns a Listenable that observers can read or
 * subscribe to, covering the live image and its variant, the requested image type, gate info,
 * flash selection and brightness, gate tracking, and state and its transitions. No method here
 * changes a value.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

import de.melvelor.loosecoupling.property.Listenable;

public interface MeasurementFeedback {
	public Listenable<LiveImage> getLiveImageListenable();

	public Listenable<LiveImageVariant> getLiveImageVariantListenable();

	public Listenable<RequestImageType> getRequestImageTypeListenable();

	public Listenable<GateInfo> getGateInfoListenable();

	public Listenable<Integer> getFlashSelectionListenable();

	public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable();

	public Listenable<Integer> getBrightnessFlashOneListenable();

	public Listenable<Integer> getBrightnessFlashTwoListenable();

	public Listenable<GateTrackingState> getGateTrackingStateListenable();

	public Listenable<AmeState> getAmeStateListenable();

	public Listenable<AmeStateTransition> getAmeStateTransitionListenable();
}
