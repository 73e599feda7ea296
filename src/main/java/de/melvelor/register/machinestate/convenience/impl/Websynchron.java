package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

/**
 * Interface for waiting for delay in a websynchron way.
 */
public interface Websynchron {

	/**
	 * Wait for a certain printUnitLength.
	 * 
	 * @param printUnitLength in mm
	 * @throws InterruptedException if the waiting thread is interrupted
	 */
	void waitForDelay(int printUnitLength) throws InterruptedException;
	
	/**
	 * WebsynchronSpeed provider may be only available or not available. This information will be provided
	 * by a listenable EnabledSupported.
	 * 
	 */
	Listenable<EnabledSupported> getEnabledSupported();

}
