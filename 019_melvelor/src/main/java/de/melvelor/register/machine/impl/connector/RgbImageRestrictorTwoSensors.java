package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.RgbImage;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * Restictor needed if two RGB sensors are used for two tracks.
 */
class RgbImageRestrictorTwoSensors extends RgbImageRestrictor {
  /**
   * Listener for {@link SensorImage} event.
   */
  private final class SensorImageListenerTrack1 implements Listenable.Listener<SensorImage> {
    /**
     * True when this track's listenable equals the master listenable. Only an image from the
     * master track triggers a live image.
     */
    private final boolean isMaster;

    SensorImageListenerTrack1(final boolean isMaster) {
      this.isMaster = isMaster;
    }

    @Override
    public void changed(final SensorImage sensorImage) {
      // A non-master image is only stored. It appears in the live image with the next master
      // image.
      currentRgbImageTrack1 = (RgbImage) sensorImage;
      if (isMaster) {
        currentRgbImageMaster = currentRgbImageTrack1;
        invokeLiveImageListener();
      }
    }
  }

  /**
   * Listener for {@link SensorImage} event.
   */
  private final class SensorImageListenerTrack2 implements Listenable.Listener<SensorImage> {
    private final boolean isMaster;

    SensorImageListenerTrack2(final boolean isMaster) {
      this.isMaster = isMaster;
    }

    @Override
    public void changed(final SensorImage sensorImage) {
      currentRgbImageTrack2 = (RgbImage) sensorImage;
      if (isMaster) {
        currentRgbImageMaster = currentRgbImageTrack2;
        invokeLiveImageListener();
      }
    }
  }

  /**
   * Sensor image listenable for track 1.
   */
  private final Listenable<SensorImage> sensorImageListenableTrack1;

  /**
   * Listener instance.
   */
  private final SensorImageListenerTrack1 sensorImageListenerTrack1;

  /**
   * Sensor image listenable for track 2.
   */
  private final Listenable<SensorImage> sensorImageListenableTrack2;

  /**
   * Listener instance.
   */
  private final SensorImageListenerTrack2 sensorImageListenerTrack2;

  /**
   * Constructor.
   * 
   * @param sensorImageListenableMaster
   *          The {@link SensorImage} listenable of the master.
   * @param sensorImageListenableTrack1
   *          The {@link SensorImage} listenable of track 1.
   * @param sensorImageListenableTrack2
   *          The {@link SensorImage} listenable of track 2.
   * @param lengthChannelProcessDataListenable
   *          The {@link ChannelProcessData} listenable of the length channel.
   * @param sideChannelProcessDataListenable
   *          The {@link ChannelProcessData} listenable of the side channel.
   * @param gateInfoFactory
   *          The {@link GateInfoFactory}.
   * @param liveImageListener
   *          Listener for dispatching the {@link LiveImage} created by
   *          this.
   */
  RgbImageRestrictorTwoSensors(
      final Listenable<SensorImage> sensorImageListenableMaster,
      final Listenable<SensorImage> sensorImageListenableTrack1,
      final Listenable<SensorImage> sensorImageListenableTrack2,
      final Listenable<ChannelProcessData> lengthChannelProcessDataListenable,
      final Listenable<ChannelProcessData> sideChannelProcessDataListenable,
      final GateInfoFactory gateInfoFactory,
      final Listenable.Listener<LiveImage> liveImageListener) {
    super(
        lengthChannelProcessDataListenable,
        sideChannelProcessDataListenable,
        gateInfoFactory,
        liveImageListener);
    this.sensorImageListenableTrack1 = sensorImageListenableTrack1;
    // The master is found by equals on the listenables. If neither track equals the master, no
    // live image is ever produced. If both do, each track's image triggers one.
    sensorImageListenerTrack1 = new SensorImageListenerTrack1(
        sensorImageListenableTrack1.equals(sensorImageListenableMaster));
    this.sensorImageListenableTrack2 = sensorImageListenableTrack2;
    sensorImageListenerTrack2 = new SensorImageListenerTrack2(
        sensorImageListenableTrack2.equals(sensorImageListenableMaster));
  }

  @Override
  protected void connectToSensorImageListenables(final boolean doInvokeImmediately) {
    // Track 1 connects first. With immediate invocation and track 2 as master, the track 1 image
    // is therefore already stored when the first live image is built.
    sensorImageListenableTrack1.addListener(sensorImageListenerTrack1, doInvokeImmediately);
    sensorImageListenableTrack2.addListener(sensorImageListenerTrack2, doInvokeImmediately);
  }

  @Override
  protected void disconnectFromSensorImageListenables() {
    // Disconnects in the reverse order of connectToSensorImageListenables.
    sensorImageListenableTrack2.removeListener(sensorImageListenerTrack2);
    sensorImageListenableTrack1.removeListener(sensorImageListenerTrack1);
  }
}
