/*
 * A SensorImage given as two live image tracks, the minimum and maximum printing positions in mm,
 * and the sensor's gate info.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;

public interface RgbImage extends SensorImage {
	LiveImageTrack getTrack1();
	LiveImageTrack getTrack2();
	/** mm in printing */
	double getMinMm();
	/** mm in printing */
	double getMaxMm();
	SensorGateInfo getGateInfo();
}
