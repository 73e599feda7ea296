package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateTrackingState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImageVariant;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.MeasurementFeedback;

/**
 * Implementation of measurement feedback interface.
 */
class MeasurementFeedbackImpl implements MeasurementFeedback {
  /**
   * Only gate info, live image and live image variant come from this connector's own listenables.
   * Every other getter hands out the listenable of sensorFeedback itself, so listeners added there
   * attach directly to the sensor feedback.
   */
  private final GateInfoListenable gateInfoListenable;
  private final LiveImageListenable liveImageListenable;
  private final Listenable<LiveImageVariant> liveImageVariantListenable;
  private final SensorFeedback sensorFeedback;

  /**
   * Constructor.
   * 
   * @param gateInfoListenable
   *          The {@link GateInfoListenable}.
   * @param liveImageListenable
   *          The {@link LiveImageListenable}.
   * @param liveImageVariantListenable
   *          The {@link LiveImageVariant} listenable.
   * @param sensorFeedback
   *          The {@link SensorFeedback}.
   */
  MeasurementFeedbackImpl(
      final GateInfoListenable gateInfoListenable,
      final LiveImageListenable liveImageListenable,
      final Listenable<LiveImageVariant> liveImageVariantListenable,
      final SensorFeedback sensorFeedback) {
    this.gateInfoListenable = gateInfoListenable;
    this.liveImageListenable = liveImageListenable;
    this.liveImageVariantListenable = liveImageVariantListenable;
    this.sensorFeedback = sensorFeedback;
  }

  /**
   * Retrieve ame state.
   * 
   * @return ame state
   */
  public Listenable<AmeState> getAmeStateListenable() {
    // Returns the sensor feedback's listenable unchanged. Nothing restricts or converts these AME
    // state values.
    return sensorFeedback.getAmeStateListenable();
  }

  /**
   * Retrieve ame state transition object.
   * 
   * @return ame state transition object
   */
  public Listenable<AmeStateTransition> getAmeStateTransitionListenable() {
    return sensorFeedback.getAmeStateTransitionListenable();
  }

  /**
   * Retrieve gate info.
   * 
   * @return gate info
   */
  public Listenable<GateInfo> getGateInfoListenable() {
    // Returns the connector-side listenable given to the constructor, not a listenable of
    // sensorFeedback.
    return gateInfoListenable;
  }

  /**
   * Retrieve gate tracking state.
   * 
   * @return gate tracking state
   */
  public Listenable<GateTrackingState> getGateTrackingStateListenable() {
    return sensorFeedback.getGateTrackingStateListenable();
  }

  /**
   * Retrieve live image.
   * 
   * @return live image
   */
  public Listenable<LiveImage> getLiveImageListenable() {
    // Returns the connector-side live image listenable. Sensor images reach callers only through
    // the live images built for it.
    return liveImageListenable;
  }

  /**
   * Retrieve live image variant.
   * 
   * @return live image variant
   */
  public Listenable<LiveImageVariant> getLiveImageVariantListenable() {
    return liveImageVariantListenable;
  }

  /**
   * Retrieve brightness flash one.
   * 
   * @return brightness flash one
   */
  public Listenable<Integer> getBrightnessFlashOneListenable() {
    // Passes through from sensorFeedback like the other brightness and flash getters. Integer
    // values arrive as the sensor reports them.
    return sensorFeedback.getBrightnessFlashOneListenable();
  }

  /**
   * Retrieve brightness flash two.
   * 
   * @return brightness flash two
   */
  public Listenable<Integer> getBrightnessFlashTwoListenable() {
    return sensorFeedback.getBrightnessFlashTwoListenable();
  }

  /**
   * Retrieve flash selection.
   * 
   * @return flash selection
   */
  public Listenable<Integer> getFlashSelectionListenable() {
    return sensorFeedback.getFlashSelectionListenable();
  }

  /**
   * Retrieve brightness automatic state listenable.
   * 
   * @return The {@link BrightnessAutomaticState} listenable.
   */
  public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable() {
    return sensorFeedback.getBrightnessAutomaticStateListenable();
  }
}
