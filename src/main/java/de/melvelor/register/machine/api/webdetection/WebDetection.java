/*
 * Exposes machine-wide web-detection settings as listenables: signal inversion, a speed threshold
 * in metres per minute, and max and diff thresholds.
 */
package de.melvelor.register.machine.api.webdetection;

import de.melvelor.loosecoupling.property.Listenable;

public interface WebDetection {

	Listenable<Boolean> getInvertWebDetectionSignalListenable();

	Listenable<Integer> getSpeedThresholdMeterPerMinuteListenable();

	Listenable<Integer> getMaxThresholdListenable();

	Listenable<Integer> getDiffThresholdListenable();

}
