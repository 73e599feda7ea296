/*
 * A sensor image with two live image tracks, a minimum and a maximum bound, and gate information.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImageTrack;

public interface RgbImage extends SensorImage {

    LiveImageTrack getTrack1();

    LiveImageTrack getTrack2();

    double getMinMm();

    double getMaxMm();

    SensorGateInfo getGateInfo();

}
