/*
 * Exposes a machine unit's web detection settings as listenable values: an enabled flag and an
 * integer alarm damping count.
 */
package de.melvelor.register.business.proxy.impl.machine.api.units.webdetection;

import de.melvelor.loosecoupling.property.Listenable;

public interface WebDetection
{
	Listenable<Boolean> getEnabledListenable();
	Listenable<Integer> getAlarmDampingFormatsListenable();
}
