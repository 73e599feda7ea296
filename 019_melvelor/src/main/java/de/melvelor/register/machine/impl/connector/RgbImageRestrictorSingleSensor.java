package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.RgbImage;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * Restictor needed if there is one RGB sensor. One or two tracks could be used.
 */
class RgbImageRestrictorSingleSensor extends RgbImageRestrictor {
  /**
   * Listener for {@link SensorImage} event.
   */
  private final class SensorImageListener implements Listenable.Listener<SensorImage> {
    @Override
    public void changed(final SensorImage sensorImage) {
      // The cast assumes the listenable delivers only RgbImage. Any other SensorImage throws
      // ClassCastException here.
      currentRgbImageMaster = (RgbImage) sensorImage;
      // The one sensor is master and track 1 at once. Track 2 uses the same image only when
      // two-track images are requested. Otherwise it is null, so the live image carries no second
      // track.
      currentRgbImageTrack1 = currentRgbImageMaster;
      currentRgbImageTrack2 = isProduceTwoTrackImages ? currentRgbImageMaster : null;
      // Every sensor image yields a live image, provided a measurand selection has already
      // arrived.
      invokeLiveImageListener();
    }
  }

  /**
   * Listener instance.
   */
  private final SensorImageListener sensorImageListener = new SensorImageListener();

  /**
   * Sensor image listenable.
   */
  private final Listenable<SensorImage> sensorImageListenable;

  /**
   * Create two track images.
   */
  private final boolean isProduceTwoTrackImages;

  /**
   * Constructor.
   * 
   * @param sensorImageListenable
   *          The {@link SensorImage} listenable.
   * @param lengthChannelProcessDataListenable
   *          The {@link ChannelProcessData} listenable of the length channel.
   * @param sideChannelProcessDataListenable
   *          The {@link ChannelProcessData} listenable of the side channel.
   * @param gateInfoFactory
   *          The {@link GateInfoFactory}.
   * @param liveImageListener
   *          Listener for dispatching the {@link LiveImage} created by
   *          this.
   * @param isProduceTwoTrackImages
   *          Create two track images.
   */
  RgbImageRestrictorSingleSensor(
      final Listenable<SensorImage> sensorImageListenable,
      final Listenable<ChannelProcessData> lengthChannelProcessDataListenable,
      final Listenable<ChannelProcessData> sideChannelProcessDataListenable,
      final GateInfoFactory gateInfoFactory,
      final Listenable.Listener<LiveImage> liveImageListener,
      final boolean isProduceTwoTrackImages) {
    super(
        lengthChannelProcessDataListenable,
        sideChannelProcessDataListenable,
        gateInfoFactory,
        liveImageListener);
    this.isProduceTwoTrackImages = isProduceTwoTrackImages;
    this.sensorImageListenable = sensorImageListenable;
  }

  @Override
  protected void connectToSensorImageListenables(final boolean doInvokeImmediately) {
    // With doInvokeImmediately the listener may run at once. It then stores the image before the
    // process data listeners are added, and the live image follows with the first selection.
    sensorImageListenable.addListener(sensorImageListener, doInvokeImmediately);
  }

  @Override
  protected void disconnectFromSensorImageListenables() {
    sensorImageListenable.removeListener(sensorImageListener);
  }
}
