/*
 * Live image from an RGB sensor: two image tracks, a range given by minimum and maximum
 * millimetres, and gate information.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;

public interface RgbImage extends SensorImage {
    LiveImageTrack getTrack1();

    LiveImageTrack getTrack2();

    double getMinMm();

    double getMaxMm();

    SensorGateInfo getGateInfo();
}
