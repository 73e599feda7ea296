/*
 * Machine-wide web detection settings. They are filled from a parameter set and then read as
 * listenable values for signal inversion, a speed threshold in meters per minute, and two integer
 * thresholds.
 */
package de.melvelor.register.business.proxy.impl.machine.api.webdetection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameterSet;

public interface WebDetection
{
	/**
	 * Takes the central parameter set that MachineImpl loads when the plugin starts.
	 */
	void configure(IParameterSet globalConfig);

	Listenable<Boolean> getInvertWebDetectionSignalListenable();

	Listenable<Integer> getSpeedThresholdMeterPerMinuteListenable();

	Listenable<Integer> getMaxThresholdListenable();

	Listenable<Integer> getDiffThresholdListenable();
}
