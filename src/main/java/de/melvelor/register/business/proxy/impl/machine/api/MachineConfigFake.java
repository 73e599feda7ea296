package de.melvelor.register.business.proxy.impl.machine.api;

import de.melvelor.register.business.proxy.impl.machine.api.webdetection.WebDetection;

/**
 * Uses the machine-level WebDetection type, not the one in the units package.
 */
public interface MachineConfigFake {

	/**
	 * Returns configuration of webdetection simulation or <code>null</code> if not set.
	 */
	WebDetection getWebDetection();
}
