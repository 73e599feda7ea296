/*
 * Read side of a measurement. Each piece of state is exposed as a listenable property that callers
 * can observe: live image and its variant, gate info, flash choice, automatic brightness,
 * brightness per flash and gate tracking. AME state and AME transitions are published as separate
 * properties.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

import de.melvelor.loosecoupling.property.Listenable;

public interface MeasurementFeedback {

	Listenable<LiveImage> getLiveImageListenable();

	Listenable<LiveImageVariant> getLiveImageVariantListenable();

	Listenable<GateInfo> getGateInfoListenable();

	Listenable<Integer> getFlashSelectionListenable();

	Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable();

	Listenable<Integer> getBrightnessFlashOneListenable();

	Listenable<Integer> getBrightnessFlashTwoListenable();

	Listenable<GateTrackingState> getGateTrackingStateListenable();

	Listenable<AmeState> getAmeStateListenable();

	Listenable<AmeStateTransition> getAmeStateTransitionListenable();

}
