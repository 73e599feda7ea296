/*
 * Topstate for a fibre whose calibration has ended. The factory builds it when an error,
 * not-present or done flag is set, or when calibration stopped while the last topstate was Active.
 * The constructor reads the fibre's flags once and picks one of four inner state classes. For done
 * it also records separate current and gain results. The state stays fixed for the object's life
 * and is what getCalibrateState returns.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.topstate;

import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedCancelled;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedDone.CalibrateResult;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedError;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedNotpresent;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration.FibreOpticNumber;

import org.apache.log4j.Logger;

class CalibrateTopstateFinishImpl implements CalibrateTopstate {

	/**
	 * Uses the factory's class, so these debug lines appear under the factory's logger name.
	 */
	private final static Logger logger = Logger.getLogger(CalibrateTopstateFactory.class);

	/**
	 * Set in every constructor branch, so it is never null after construction.
	 */
	private final CalibrateState calibrateState;

	CalibrateTopstateFinishImpl(FibreOpticNumber fibreOpticNumber, StatusCalibration statusCalibration){

		// Flags are checked in priority order: error, then not present, then done, then cancelled.
		// If several flags are set, the first one wins.
		if(statusCalibration.isCalibrateError(fibreOpticNumber)){
			logger.debug("calibrate state error");
			calibrateState = new CalibrateStateFinishedErrorImpl();
		}
		else if(statusCalibration.isCalibrateNotpresent(fibreOpticNumber)){
			logger.debug("calibrate state not present");
			calibrateState = new CalibrateStateFinishedNotpresentImpl();
		}
		else if(statusCalibration.isCalibrateDone(fibreOpticNumber)){
			logger.debug("calibrate state done");
			// Each result defaults to OK. If both the warning and the max flag are set, WARNING
			// takes precedence over MAX.
			CalibrateResult currentResult = CalibrateResult.OK;
			// For example, current warning false and current max true gives MAX; neither flag
			// gives OK.
			if(statusCalibration.isCalibrateCurrentWarning(fibreOpticNumber)){
				currentResult = CalibrateResult.WARNING;
			}
			else if(statusCalibration.isCalibrateCurrentMax(fibreOpticNumber)){
				currentResult = CalibrateResult.MAX;
			}
			// The gain result is judged apart from the current result, so a current of WARNING
			// with a gain of OK is a possible pair.
			CalibrateResult gainResult = CalibrateResult.OK;
			if(statusCalibration.isCalibrateGainWarning(fibreOpticNumber)){
				gainResult = CalibrateResult.WARNING;
			}
			else if(statusCalibration.isCalibrateGainMax(fibreOpticNumber)){
				gainResult = CalibrateResult.MAX;
			}
			logger.debug("currentResult: "+currentResult);
			logger.debug("gainResult: "+gainResult);

			calibrateState = new CalibrateStateFinishedDoneImpl(currentResult, gainResult);
		}
		else{
			// Reached only through the cancel branch of the factory, where none of the error,
			// not-present or done flags is set.
			calibrateState = new CalibrateStateFinishedCancelledImpl();
		}
	}


	@Override
	public CalibrateState getCalibrateState() {
		return calibrateState;
	}

	@Override
	public String toString(){
		return CalibrateTopstateFinishImpl.class.getSimpleName();
	}

	class CalibrateStateFinishedCancelledImpl implements CalibrateStateFinishedCancelled{
		@Override
		public String toString() {
			return CalibrateStateFinishedCancelledImpl.class.getSimpleName();
		}
	}

	class CalibrateStateFinishedErrorImpl implements CalibrateStateFinishedError{
		@Override
		public String toString() {
			return CalibrateStateFinishedErrorImpl.class.getSimpleName();
		}
	}

	class CalibrateStateFinishedNotpresentImpl implements CalibrateStateFinishedNotpresent{
		@Override
		public String toString() {
			return CalibrateStateFinishedNotpresentImpl.class.getSimpleName();
		}
	}

	/**
	 * Only this state carries data. The adapter compares by class, so a change in the current or
	 * gain result alone does not produce a new notification.
	 */
	class CalibrateStateFinishedDoneImpl implements CalibrateStateFinishedDone{

		/**
		 * The constructor above always passes OK, WARNING or MAX here, never null.
		 */
		private final CalibrateResult currentResult;
		private final CalibrateResult gainResult;

		CalibrateStateFinishedDoneImpl(CalibrateResult currentResult, CalibrateResult gainResult){
			this.currentResult = currentResult;
			this.gainResult = gainResult;
		}

		@Override
		public CalibrateResult getCurrentResult() {
			return currentResult;
		}

		@Override
		public CalibrateResult getGainResult() {
			return gainResult;
		}

		@Override
		public String toString() {
			// Unlike the other states, the text includes both results, so debug logs show them.
			return CalibrateStateFinishedDoneImpl.class.getSimpleName()+", current:"+currentResult+", gain:"+gainResult;
		}
	}




}
