/*
 * Topstate for a fibre whose calibration is running. CalibrateTopstateFactory builds it when the
 * calibration flag and the fibre's active flag are both set. The constructor reads the fibre's
 * active sub-state from the status and maps each of the five known values to its own inner state
 * class, failing on any other value. getCalibrateState then always returns that one instance,
 * which the adapter compares by class with the last published state.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.topstate;

import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveIdle;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveMeasuring;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActivePutOnBox;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveRemoveBox;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveRemoveBoxFirst;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration.ActiveCalibrateState;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration.FibreOpticNumber;

import org.apache.log4j.Logger;

/**
 * Topstate while calibration runs on this fibre. The sub-state is mapped once in the constructor
 * and is fixed for the life of this object.
 */
class CalibrateTopstateActiveImpl implements CalibrateTopstate {

	private final static Logger logger = Logger.getLogger(CalibrateTopstateActiveImpl.class);

	/**
	 * Assigned in every constructor branch that does not throw, so it is never null once
	 * construction succeeds.
	 */
	private final CalibrateState calibrateState;

	CalibrateTopstateActiveImpl(FibreOpticNumber fibreOpticNumber,
			StatusCalibration statusCalibration){
		
		// This value must be non-null; calling equals on null at the next check would throw a
		// NullPointerException.
		ActiveCalibrateState activeCalibrateState = statusCalibration.getActiveCalibrateState(fibreOpticNumber);
		
		logger.debug("activeCalibrateState is: "+activeCalibrateState);

		// For example, MEASURE fails the first three checks and yields
		// CalibrateStateActiveMeasuringImpl; each check compares with a different constant, so at
		// most one branch matches.
		if(activeCalibrateState.equals(ActiveCalibrateState.IDLE)){
			calibrateState = new CalibrateStateActiveIdleImpl();
		}
		else if(activeCalibrateState.equals(ActiveCalibrateState.REMOVE_REFERENCEBOX_FIRST)){
			calibrateState = new CalibrateStateActiveRemoveBoxFirstImpl();
		}
		else if(activeCalibrateState.equals(ActiveCalibrateState.PUT_ON_REFERENCEBOX)){
			calibrateState = new CalibrateStateActivePutOnBoxImpl();
		}
		else if(activeCalibrateState.equals(ActiveCalibrateState.MEASURE)){
			// Each branch creates a new object, so two topstates built from the same status hold
			// different states of the same class.
			calibrateState = new CalibrateStateActiveMeasuringImpl();
		}
		else if(activeCalibrateState.equals(ActiveCalibrateState.REMOVE_REFERENCEBOX)){
			calibrateState = new CalibrateStateActiveRemoveBoxImpl();
		}
		else{
			// Any value not listed above ends up here. The exception propagates out of the factory
			// and out of the adapter's changed method, so nothing is published and the adapter's
			// previous state stays as it was.
			throw new IllegalArgumentException("activeCalibrateState "+activeCalibrateState+" not known.");
		}
	}

	@Override
	public CalibrateState getCalibrateState() {
		return calibrateState;
	}

	@Override
	public String toString() {
		// Gives only the class name, so log lines for the topstate do not show the sub-state; the
		// state's own toString does.
		return CalibrateTopstateActiveImpl.class.getSimpleName();
	}


	/**
	 * These state classes carry no data, and the adapter tells states apart by class. Each active
	 * sub-state therefore needs its own class.
	 */
	class CalibrateStateActiveIdleImpl implements CalibrateStateActiveIdle{
		@Override
		public String toString() {
			return CalibrateStateActiveIdleImpl.class.getSimpleName();
		}
	}

	/**
	 * Non-static inner class, so each instance keeps a reference to the topstate that created it;
	 * the same holds for the other state classes here.
	 */
	class CalibrateStateActiveRemoveBoxFirstImpl implements CalibrateStateActiveRemoveBoxFirst{
		@Override
		public String toString() {
			return CalibrateStateActiveRemoveBoxFirstImpl.class.getSimpleName();
		}
	}

	class CalibrateStateActivePutOnBoxImpl implements CalibrateStateActivePutOnBox{
		@Override
		public String toString() {
			return CalibrateStateActivePutOnBoxImpl.class.getSimpleName();
		}
	}

	class CalibrateStateActiveMeasuringImpl implements CalibrateStateActiveMeasuring{
		@Override
		public String toString() {
			return CalibrateStateActiveMeasuringImpl.class.getSimpleName();
		}
	}

	class CalibrateStateActiveRemoveBoxImpl implements CalibrateStateActiveRemoveBox{
		@Override
		public String toString() {
			return CalibrateStateActiveRemoveBoxImpl.class.getSimpleName();
		}
	}


}
