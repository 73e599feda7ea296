/*
 * Live image as two color tracks, with a millimeter span and the gate info for that image.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * LiveImage feedback as color tracks.<br/>
 */
public interface RgbFeedbackLiveImage extends LiveImage {

    LiveImageTrack getTrack1();

    LiveImageTrack getTrack2();

    double getMinMm();

    double getMaxMm();

    GateInfo getGateInfo();

}
