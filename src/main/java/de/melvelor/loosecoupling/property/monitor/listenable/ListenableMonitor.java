package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Tracks listeners per property manager so that ones added but never removed can be found.
 * DefaultPropertyManager reports every add and remove here.
 */
public interface ListenableMonitor {

	/**
	 * Add a listener
	 * @param defaultPropertyManager adding manager
	 * @param listener listener
	 */
	public void add(DefaultPropertyManager<?> defaultPropertyManager, Listenable.AbstractListener<?> listener);

	/**
	 * Remove a listener
	 * @param defaultPropertyManager removing manager
	 * @param listener listener
	 */
	public void remove(DefaultPropertyManager<?> defaultPropertyManager, Listenable.AbstractListener<?> listener);
}
