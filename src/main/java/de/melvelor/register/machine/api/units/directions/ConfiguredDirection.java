/*
 * Describes one configured axis direction: an activated flag as a listenable, plus its motion
 * settings.
 */
package de.melvelor.register.machine.api.units.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;

public interface ConfiguredDirection {

	Listenable<Boolean> getActivatedListenable();

	MotionConfiguration getMotionConfiguration();
	
	
}
