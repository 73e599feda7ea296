package de.melvelor.register.business.proxy.impl.sensor.processdata.calibrate.topstate;

import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;

/**
 * derived from current and previous sensor statistics
 * calibrate topstate can be derived,
 * and from calibrate topstate calibrate state can be derived.
 */
public interface CalibrateTopstate {

	/**
	 * derive calibrate state from current calibrate topstate
	 * @return calibrate state
	 */
	public CalibrateState getCalibrateState();
}
