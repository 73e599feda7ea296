/*
 * Lets callers block while waiting for a delay, bounded by a timeout, and observe whether that
 * waiting is enabled.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public interface Websynchron {

	void waitForDelay(int timeout) throws InterruptedException;
	
	Listenable<EnabledSupported> getEnabledSupported();

}
