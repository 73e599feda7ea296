package de.melvelor.register.business.proxy.impl.machine.api.units.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;

/**
 * Defines the holding spot and the activation status of a specific motion-configuration 
 * of a single direction (length or side).
 * This class will simplify the approach, that the outside-world does not have to query each motion-
 * configuration, instead it can rather query the configured-direction, whether the motion-
 * configuration in this "slot" (i.e. length or side) is activated or not.
 */
public interface ConfiguredDirection {

	/**
	 * Returns the motion-configuration of this direction ("slot").
	 */
	MotionConfiguration getMotionConfiguration();

	/**
	 * Listenable of inner values "activated" of attached motion-configuration.
	 */
	Listenable<Boolean> getActivatedListenable();
}
