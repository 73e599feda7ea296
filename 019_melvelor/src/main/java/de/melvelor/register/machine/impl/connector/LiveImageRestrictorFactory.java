/*
 * Chooses how live images are produced for a measurement and creates one LiveImageRestrictor per
 * live image listener. Three static methods each pick an implementation: BMP images from one
 * sensor, RGB images from one sensor, or RGB images from a master sensor plus two track sensors.
 * Each nested factory stores its sources and settings at construction. On every create call it
 * passes them, together with the listener, to a new restrictor, so all restrictors from one
 * factory share the same listenables and GateInfoFactory. Connecting to the sources is left to the
 * caller through connectToListenables.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

abstract class LiveImageRestrictorFactory {
    /**
     * The BMP variant needs only the image source and the measurement index. It is given no
     * channel data and no GateInfoFactory.
     */
    static LiveImageRestrictorFactory createFactoryForBmpImages(
            Listenable<SensorImage> sensorImageListenable,
            int measurementIndex) {
        return new BmpImageRestrictorFactoryImpl(sensorImageListenable, measurementIndex);
    }

    /**
     * The single-sensor RGB variant also takes the length and side channel process data and the
     * GateInfoFactory. The boolean flag is passed unchanged to every restrictor it creates.
     */
    static LiveImageRestrictorFactory createFactoryForRgbImages(
            Listenable<SensorImage> sensorImageListenable,
            Listenable<ChannelProcessData> lengthChannelProcessDataListenable,
            Listenable<ChannelProcessData> sideChannelProcessDataListenable,
            GateInfoFactory gateInfoFactory,
            boolean isProduceTwoTrackImages) {
        return new RgbImageRestrictorSingleSensorFactoryImpl(sensorImageListenable,
                lengthChannelProcessDataListenable,
                sideChannelProcessDataListenable,
                gateInfoFactory,
                isProduceTwoTrackImages);
    }

    /**
     * Overload chosen by passing three image sources. It takes no two-track flag, unlike the
     * single-sensor variant.
     */
    static LiveImageRestrictorFactory createFactoryForRgbImages(
            Listenable<SensorImage> sensorImageListenableMaster,
            Listenable<SensorImage> sensorImageListenableTrack1,
            Listenable<SensorImage> sensorImageListenableTrack2,
            Listenable<ChannelProcessData> lengthChannelProcessDataListenable,
            Listenable<ChannelProcessData> sideChannelProcessDataListenable,
            GateInfoFactory gateInfoFactory) {
        return new RgbImageRestrictorTwoSensorsFactoryImpl(sensorImageListenableMaster,
                sensorImageListenableTrack1,
                sensorImageListenableTrack2,
                lengthChannelProcessDataListenable,
                sideChannelProcessDataListenable,
                gateInfoFactory
        );
    }

    /**
     * LiveImageListenable.addListener calls this once per listener. Each implementation here
     * builds a new restrictor on every call, so listeners never share one.
     */
    abstract LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener);

    /**
     * Holds the single-sensor RGB inputs for the life of the factory; create is its only
     * behaviour.
     */
    private static class RgbImageRestrictorSingleSensorFactoryImpl extends LiveImageRestrictorFactory {
        private final Listenable<SensorImage> sensorImageListenable;
        private final Listenable<ChannelProcessData> lengthChannelProcessDataListenable;
        private final Listenable<ChannelProcessData> sideChannelProcessDataListenable;
        private final GateInfoFactory gateInfoFactory;
        private final boolean isProduceTwoTrackImages;

        RgbImageRestrictorSingleSensorFactoryImpl(Listenable<SensorImage> sensorImageListenable,
                                                  Listenable<ChannelProcessData> lengthChannelProcessDataListenable,
                                                  Listenable<ChannelProcessData> sideChannelProcessDataListenable,
                                                  GateInfoFactory gateInfoFactory,
                                                  boolean isProduceTwoTrackImages) {
            this.sensorImageListenable = sensorImageListenable;
            this.lengthChannelProcessDataListenable = lengthChannelProcessDataListenable;
            this.sideChannelProcessDataListenable = sideChannelProcessDataListenable;
            this.gateInfoFactory = gateInfoFactory;
            this.isProduceTwoTrackImages = isProduceTwoTrackImages;
        }

        @Override
        LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener) {
            return new RgbImageRestrictorSingleSensor(sensorImageListenable,
                    lengthChannelProcessDataListenable,
                    sideChannelProcessDataListenable,
                    gateInfoFactory,
                    liveImageListener,
                    isProduceTwoTrackImages);
        }
    }

    /**
     * Holds the master and the two track image sources, along with the channel and gate inputs
     * shared by every restrictor it creates.
     */
    private static class RgbImageRestrictorTwoSensorsFactoryImpl extends LiveImageRestrictorFactory {
        private final Listenable<SensorImage> sensorImageListenableMaster;
        private final Listenable<SensorImage> sensorImageListenableTrack1;
        private final Listenable<SensorImage> sensorImageListenableTrack2;
        private final Listenable<ChannelProcessData> lengthChannelProcessDataListenable;
        private final Listenable<ChannelProcessData> sideChannelProcessDataListenable;
        private final GateInfoFactory gateInfoFactory;

        /**
         * Within this class, only the three-source createFactoryForRgbImages builds this factory.
         */
        private RgbImageRestrictorTwoSensorsFactoryImpl(Listenable<SensorImage> sensorImageListenableMaster,
                                                        Listenable<SensorImage> sensorImageListenableTrack1,
                                                        Listenable<SensorImage> sensorImageListenableTrack2,
                                                        Listenable<ChannelProcessData> lengthChannelProcessDataListenable,
                                                        Listenable<ChannelProcessData> sideChannelProcessDataListenable,
                                                        GateInfoFactory gateInfoFactory) {
            this.sensorImageListenableMaster = sensorImageListenableMaster;
            this.sensorImageListenableTrack1 = sensorImageListenableTrack1;
            this.sensorImageListenableTrack2 = sensorImageListenableTrack2;
            this.lengthChannelProcessDataListenable = lengthChannelProcessDataListenable;
            this.sideChannelProcessDataListenable = sideChannelProcessDataListenable;
            this.gateInfoFactory = gateInfoFactory;
        }

        @Override
        LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener) {
            // Each restrictor gets all three image sources and the shared channel and gate inputs,
            // with the listener last.
            return new RgbImageRestrictorTwoSensors(sensorImageListenableMaster,
                    sensorImageListenableTrack1,
                    sensorImageListenableTrack2,
                    lengthChannelProcessDataListenable,
                    sideChannelProcessDataListenable,
                    gateInfoFactory,
                    liveImageListener);
        }
    }

    /**
     * Keeps only what a BMP restrictor needs; the measurement index is passed through unchanged.
     */
    private static class BmpImageRestrictorFactoryImpl extends LiveImageRestrictorFactory {
        private final Listenable<SensorImage> sensorImageListenable;
        private final int measurementIndex;

        BmpImageRestrictorFactoryImpl(Listenable<SensorImage> sensorImageListenable,
                                      int measurementIndex) {
            this.sensorImageListenable = sensorImageListenable;
            this.measurementIndex = measurementIndex;
        }

        @Override
        LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener) {
            // The argument order here is index, listener, image source. In the RGB restrictors the
            // listener comes after the sources.
            return new BmpImageRestrictor(measurementIndex, liveImageListener, sensorImageListenable);
        }
    }
}
