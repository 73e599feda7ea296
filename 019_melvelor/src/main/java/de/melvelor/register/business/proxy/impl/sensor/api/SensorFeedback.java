/*
 * Gathers the sensor's feedback channels. Every value except the fibre optic list is a Listenable,
 * so callers subscribe to changes instead of polling a getter. The Mode listenable carries the
 * same type that AbstractModeCommand listens for. The two Integer flash brightness listenables
 * match the listener type that CamIlluminationCommands waits on.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateTrackingState;

import java.util.List;

public interface SensorFeedback
{
	public Listenable<SensorImage> getSensorLiveImageListenable();
	public Listenable<Integer> getLiveImageMinIntervallMillisListenable();
	public Listenable<GateTrackingState> getGateTrackingStateListenable();
	public Listenable<AmeState> getAmeStateListenable();
	public Listenable<AmeStateTransition> getAmeStateTransitionListenable();
	public Listenable<MeasureState> getMeasureStateListenable();
	public Listenable<SensorGateInfo> getSensorGateInfoListenable();
	public Listenable<Integer> getFlashSelectionListenable();
	public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable();
	public Listenable<Integer> getBrightnessFlashOneListenable();
	public Listenable<Integer> getBrightnessFlashTwoListenable();
	public Listenable<Mode> getModeListenable();
	public Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable();

	/**
	 * Unlike its neighbours this is a plain List, so changes to it are not announced through a
	 * listener.
	 */
	public List<FibreOptic> getFibreOpticList();

	public Listenable<Speed> getSpeedListenable();
}
