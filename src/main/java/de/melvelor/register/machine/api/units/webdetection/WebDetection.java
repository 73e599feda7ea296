/*
 * Exposes a unit's web-detection enabled flag and alarm damping in formats as listenables.
 */
package de.melvelor.register.machine.api.units.webdetection;

import de.melvelor.loosecoupling.property.Listenable;

public interface WebDetection {

	Listenable<Boolean> getEnabledListenable();

	Listenable<Integer> getAlarmDampingFormatsListenable();
	
}
