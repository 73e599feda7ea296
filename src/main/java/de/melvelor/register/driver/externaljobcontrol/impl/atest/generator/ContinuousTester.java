package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;

/**
 * Test hook passed to the managers. The factory returns a disabled tester unless a system property
 * turns testing on.
 */
public interface ContinuousTester {

	/**
	 * @return true, if continuous test is running
	 */
	public abstract boolean isRunning();

	/**
	 * @return the last update job command received from PLC. It can have errors
	 */
	Listenable<ProcessCommand> getProcessCommandListenable();
}
