/*
 * RGB live image with two tracks, a millimetre span from min to max, and gate info.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface RgbFeedbackLiveImage extends LiveImage {

	LiveImageTrack getTrack1();

	LiveImageTrack getTrack2();

	double getMinMm();

	double getMaxMm();

	GateInfo getGateInfo();

}
