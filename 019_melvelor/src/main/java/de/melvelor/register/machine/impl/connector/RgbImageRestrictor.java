package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.RgbImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

import org.apache.log4j.Logger;

/**
 * Restrictor for RGB images.
 */
abstract class RgbImageRestrictor implements LiveImageRestrictor {
  private static final Logger logger = Logger.getLogger(RgbImageRestrictor.class);

  /**
   * Process data listener handling changes.
   */
  private class ChannelProcessDataListener implements Listenable.Listener<ChannelProcessData> {

    @Override
    public void changed(final ChannelProcessData newValue) {
      // Only a change of measurand selection rebuilds the live image; other process data changes
      // are ignored. The first value always counts as a change, because the stored selection
      // starts as null. Length and side channel share this logic, so the last differing selection
      // wins.
      if (!newValue.getMeasurandSelection().equals(currentMeasurandSelection)) {
        currentMeasurandSelection = newValue.getMeasurandSelection();
        invokeLiveImageListener();
      }
    }
  }

  /**
   * Listener instance.
   */
  private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new ChannelProcessDataListener();

  /**
   * Listener instance.
   */
  private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new ChannelProcessDataListener();

  /**
   * The gate information factory.
   */
  private final GateInfoFactory gateInfoFactory;

  /**
   * Listenable provides current channel process data information of the length channel.
   */
  private final Listenable<ChannelProcessData> lengthChannelProcessDataListenable;

  /**
   * Listenable provides current channel process data information of the side channel.
   */
  private final Listenable<ChannelProcessData> sideChannelProcessDataListenable;

  /**
   * Live image listener.
   */
  private final Listenable.Listener<LiveImage> liveImageListener;

  /**
   * Remember the current measurand selection. Needed for calculation of
   * {@link LiveImage}.
   */
  private ChannelProcessData.MeasurandSelection currentMeasurandSelection;

  /**
   * Subclass sensor listeners write these fields. The master supplies gate info and the mm range,
   * while the track images supply only their own track.
   */
  protected RgbImage currentRgbImageMaster;

  protected RgbImage currentRgbImageTrack1;

  protected RgbImage currentRgbImageTrack2;

  /**
   * Constructor.
   * 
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
  RgbImageRestrictor(
      final Listenable<ChannelProcessData> lengthChannelProcessDataListenable,
      final Listenable<ChannelProcessData> sideChannelProcessDataListenable,
      final GateInfoFactory gateInfoFactory,
      final Listenable.Listener<LiveImage> liveImageListener) {
    super();
    this.lengthChannelProcessDataListenable = lengthChannelProcessDataListenable;
    this.sideChannelProcessDataListenable = sideChannelProcessDataListenable;
    this.gateInfoFactory = gateInfoFactory;
    this.liveImageListener = liveImageListener;
  }

  /**
   * Connect to sensor image listenables to monitor results.
   * 
   * @param doInvokeImmediately
   *          Invoke listeners immediately.
   */
  protected abstract void connectToSensorImageListenables(boolean doInvokeImmediately);

  /**
   * Disconnect from sensor image listenables to avoid further result monitoring.
   */
  protected abstract void disconnectFromSensorImageListenables();

  @Override
  public void connectToListenables(final boolean doInvokeImmediately) {
    // Sensor images are connected first. With immediate invocation, images may therefore be stored
    // before any measurand selection arrives. invokeLiveImageListener waits until both are
    // present.
    connectToSensorImageListenables(doInvokeImmediately);
    lengthChannelProcessDataListenable.addListener(lengthChannelProcessDataListener, doInvokeImmediately);
    sideChannelProcessDataListenable.addListener(sideChannelProcessDataListener, doInvokeImmediately);
  }

  @Override
  public void disconnectFromListenables() {
    // Disconnects in the reverse order of connectToListenables.
    sideChannelProcessDataListenable.removeListener(sideChannelProcessDataListener);
    lengthChannelProcessDataListenable.removeListener(lengthChannelProcessDataListener);
    disconnectFromSensorImageListenables();
  }

  /**
   * Invokes live image listener. The master image's dimension
   * data (mm) are taken to create the live image.
   */
  protected void invokeLiveImageListener() {
    // No live image is dispatched until a master image exists.
    if (currentRgbImageMaster == null) {
      return;
    }
    // The gate info needs the measurand selection, so nothing is dispatched before the first
    // process data.
    if (currentMeasurandSelection == null) {
      // not arrived yet
      return;
    }
    logger.debug("rsh live image changed");
    // Track 1 is taken from the track 1 image and track 2 from the track 2 image. With a single
    // sensor and one track, currentRgbImageTrack2 is null, so the result's track 2 is null.
    final LiveImage newLiveImage = new RgbImageImpl(
        gateInfoFactory.create(currentRgbImageMaster.getGateInfo(), currentMeasurandSelection),
        currentRgbImageMaster.getMaxMm(),
        currentRgbImageMaster.getMinMm(),
        currentRgbImageTrack1 == null ? null : currentRgbImageTrack1.getTrack1(),
        currentRgbImageTrack2 == null ? null : currentRgbImageTrack2.getTrack2());
    liveImageListener.changed(newLiveImage);
  }
}
