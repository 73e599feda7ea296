/*
 * Fallback topstate whose state is a new unknown-state object made in the constructor. It reads no
 * status, so instances differ only by identity.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.topstate;

import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateUnknown;

/**
 * Produced only for the first status when neither the active nor a finish condition applies. Once
 * a previous topstate exists, the factory keeps that one instead of going back to unknown.
 */
class CalibrateTopstateUnknownImpl implements CalibrateTopstate {

	private final CalibrateState calibrateState; 

	CalibrateTopstateUnknownImpl(){
		calibrateState = new CalibrateStateUnknownImpl();
	}

	@Override
	public CalibrateState getCalibrateState() {
		return calibrateState;
	}


	@Override
	public String toString() {
		return CalibrateTopstateUnknownImpl.class.getSimpleName();
	}

	/**
	 * Carries no data, and the adapter compares by class, so every unknown state counts as equal
	 * to another.
	 */
	class CalibrateStateUnknownImpl implements CalibrateStateUnknown{
		@Override
		public String toString() {
			return CalibrateStateUnknownImpl.class.getSimpleName();
		}
	}

}
