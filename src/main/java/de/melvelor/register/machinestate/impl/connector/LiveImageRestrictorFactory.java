/*
 * Defers building a LiveImageRestrictor until the LiveImage listener is known. Each static method
 * stores the image sources and settings for one restrictor kind in a private subclass, and create
 * later adds the listener and constructs the restrictor. There are three kinds: BMP from one
 * sensor, RGB from one sensor, and RGB from a master sensor plus one sensor per track. The
 * factories only store references and check nothing, so null inputs reach the restrictor
 * constructor unchanged. Each create call builds a separate restrictor, but every restrictor from
 * the same factory gets the same source objects.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

/**
 * Holds the image sources for one kind of live-image restrictor, so the restrictor can be built
 * later, once the live-image listener is known.
 */
abstract class LiveImageRestrictorFactory {
    /**
     * For BMP images from one sensor; measurementIndex is passed unchanged to the restrictor.
     */
    static LiveImageRestrictorFactory createFactoryForBmpImages(Listenable<SensorImage> sensorImageListenable,
                                                                int measurementIndex) {
        // This variant takes neither a measurand source nor a GateInfoFactory, unlike both RGB
        // variants.
        return new BmpImageRestrictorFactoryImpl(sensorImageListenable, measurementIndex);
    }

    /**
     * For RGB images from one sensor; the flag is passed through and decides whether two track
     * images are produced.
     */
    static LiveImageRestrictorFactory createFactoryForRgbImages(Listenable<SensorImage> sensorImageListenable,
                                                                Listenable<Measurand> measurandListenable,
                                                                GateInfoFactory gateInfoFactory,
                                                                boolean isProduceTwoTrackImages) {
        // The compiler picks this overload by its four-argument shape: one image source, a
        // measurand source, the GateInfoFactory and a flag. Passing three image sources selects
        // the two-sensor overload instead.
        return new RgbImageRestrictorSingleSensorFactoryImpl(sensorImageListenable, measurandListenable,
                gateInfoFactory, isProduceTwoTrackImages);
    }

    /**
     * For RGB images from two sensors: a master image source plus one source for each track.
     */
    static LiveImageRestrictorFactory createFactoryForRgbImages(Listenable<SensorImage> sensorImageListenableMaster,
                                                                Listenable<SensorImage> sensorImageListenableTrack1,
                                                                Listenable<SensorImage> sensorImageListenableTrack2,
                                                                Listenable<Measurand> measurandListenable,
                                                                GateInfoFactory gateInfoFactory) {
        // The measurand source and GateInfoFactory are the same kinds of input as in the
        // single-sensor variant, but this overload takes no two-track flag.
        return new RgbImageRestrictorTwoSensorsFactoryImpl(sensorImageListenableMaster, sensorImageListenableTrack1,
                sensorImageListenableTrack2, measurandListenable, gateInfoFactory);
    }

    /**
     * Builds a new restrictor on every call, bound to the given listener.
     */
    abstract LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener);

    /**
     * Keeps the four single-sensor inputs until create supplies the listener.
     */
    private static class RgbImageRestrictorSingleSensorFactoryImpl extends LiveImageRestrictorFactory {
        private final Listenable<SensorImage> sensorImageListenable;
        private final Listenable<Measurand> measurandListenable;
        private final GateInfoFactory gateInfoFactory;
        /**
         * Fixed at construction, so every restrictor this factory creates uses the same
         * track-image setting.
         */
        private final boolean isProduceTwoTrackImages;

        RgbImageRestrictorSingleSensorFactoryImpl(Listenable<SensorImage> sensorImageListenable,
                                                  Listenable<Measurand> measurandListenable,
                                                  GateInfoFactory gateInfoFactory,
                                                  boolean isProduceTwoTrackImages) {
            this.sensorImageListenable = sensorImageListenable;
            this.measurandListenable = measurandListenable;
            this.gateInfoFactory = gateInfoFactory;
            this.isProduceTwoTrackImages = isProduceTwoTrackImages;
        }

        @Override
        LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener) {
            // The listener goes fourth, between the GateInfoFactory and the flag, so it is not at
            // the end of the argument list.
            return new RgbImageRestrictorSingleSensor(sensorImageListenable, measurandListenable,
                    gateInfoFactory, liveImageListener, isProduceTwoTrackImages);
        }
    }

    /**
     * All three image sources share one type, so only argument position tells master, track 1 and
     * track 2 apart. Swapping two of them still compiles.
     */
    private static class RgbImageRestrictorTwoSensorsFactoryImpl extends LiveImageRestrictorFactory {
        private final Listenable<SensorImage> sensorImageListenableMaster;
        private final Listenable<SensorImage> sensorImageListenableTrack1;
        private final Listenable<SensorImage> sensorImageListenableTrack2;
        private final Listenable<Measurand> measurandListenable;
        private final GateInfoFactory gateInfoFactory;

        /**
         * It is private, but createFactoryForRgbImages can still call it because an enclosing
         * class may use the private members of its nested classes.
         */
        private RgbImageRestrictorTwoSensorsFactoryImpl(Listenable<SensorImage> sensorImageListenableMaster,
                                                        Listenable<SensorImage> sensorImageListenableTrack1,
                                                        Listenable<SensorImage> sensorImageListenableTrack2,
                                                        Listenable<Measurand> measurandListenable,
                                                        GateInfoFactory gateInfoFactory) {
            this.sensorImageListenableMaster = sensorImageListenableMaster;
            this.sensorImageListenableTrack1 = sensorImageListenableTrack1;
            this.sensorImageListenableTrack2 = sensorImageListenableTrack2;
            this.measurandListenable = measurandListenable;
            this.gateInfoFactory = gateInfoFactory;
        }

        @Override
        LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener) {
            // Here the listener goes last, after the GateInfoFactory.
            return new RgbImageRestrictorTwoSensors(sensorImageListenableMaster, sensorImageListenableTrack1,
                    sensorImageListenableTrack2, measurandListenable, gateInfoFactory, liveImageListener);
        }
    }

    /**
     * The simplest variant: it stores one image source and a measurement index, nothing else.
     */
    private static class BmpImageRestrictorFactoryImpl extends LiveImageRestrictorFactory {
        private final Listenable<SensorImage> sensorImageListenable;
        private final int measurementIndex;

        BmpImageRestrictorFactoryImpl(Listenable<SensorImage> sensorImageListenable, int measurementIndex) {
            this.sensorImageListenable = sensorImageListenable;
            this.measurementIndex = measurementIndex;
        }

        @Override
        LiveImageRestrictor create(Listenable.Listener<LiveImage> liveImageListener) {
            // The argument order here (index, listener, source) differs from the factory's own
            // parameter order.
            return new BmpImageRestrictor(measurementIndex, liveImageListener, sensorImageListenable);
        }
    }
}
