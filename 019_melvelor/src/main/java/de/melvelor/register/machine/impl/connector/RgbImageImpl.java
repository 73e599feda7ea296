package de.melvelor.register.machine.impl.connector;

import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.RgbFeedbackLiveImage;

/**
 * RGB live image implementation.
 */
class RgbImageImpl implements RgbFeedbackLiveImage {
  /**
   * Value holder whose fields are set once in the constructor and never changed.
   */
  private final GateInfo gateInfo;
  /**
   * RgbImageRestrictor takes maxMm and minMm from the master image. The two are not checked
   * against each other.
   */
  private final double maxMm;
  private final double minMm;
  /**
   * Either track may be null. RgbImageRestrictor passes null when no image exists for that track.
   */
  private final LiveImageTrack track1;
  private final LiveImageTrack track2;

  /**
   * Constructor.
   * 
   * @param gateInfo
   *          The {@link GateInfo}.
   * @param maxMm
   *          Maximum value in mm.
   * @param minMm
   *          Minimum value in mm.
   * @param track1
   *          The {@link LiveImageTrack} for track1.
   * @param track2
   *          The {@link LiveImageTrack} for track2.
   */
  RgbImageImpl(
      final GateInfo gateInfo,
      final double maxMm,
      final double minMm,
      final LiveImageTrack track1,
      final LiveImageTrack track2) {
    this.gateInfo = gateInfo;
    this.maxMm = maxMm;
    this.minMm = minMm;
    this.track1 = track1;
    this.track2 = track2;
  }

  @Override
  public GateInfo getGateInfo() {
    return gateInfo;
  }

  @Override
  public double getMaxMm() {
    return maxMm;
  }

  @Override
  public double getMinMm() {
    return minMm;
  }

  @Override
  public LiveImageTrack getTrack1() {
    return track1;
  }

  @Override
  public LiveImageTrack getTrack2() {
    return track2;
  }
}
