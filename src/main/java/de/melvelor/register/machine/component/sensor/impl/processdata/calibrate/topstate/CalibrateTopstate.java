package de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.topstate;

import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;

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
