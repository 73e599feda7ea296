/*
 * Receives every listener registration and removal that DefaultPropertyManager makes, so an
 * implementation can track listeners never removed.
 */
package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public interface ListenableMonitor {
	void add(DefaultPropertyManager property, Listenable.AbstractListener listener);
	void remove(DefaultPropertyManager property, Listenable.AbstractListener listener);
}
