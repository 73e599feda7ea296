/*
 * Chooses the topstate for one fibre from a calibration status and the previously published
 * topstate. The result is a new Active, a new Finish for an ended or cancelled run, a new Unknown,
 * or the previous one kept as it is. The chosen topstate then builds its own calibrate state.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.topstate;

import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration.FibreOpticNumber;

import org.apache.log4j.Logger;

public class CalibrateTopstateFactory {

	private final static Logger logger = Logger.getLogger(CalibrateTopstateFactory.class);

	/**
	 * Branch order decides the result. The active check comes first, so it wins over the error,
	 * not-present and done flags. The finish branch does not require isCalibration. When none of
	 * the first three branches match, the previous topstate is returned unchanged, or Unknown if
	 * there is none; the result is never null.
	 */
	public static CalibrateTopstate create(CalibrateTopstate previousCalibrateTopstate, StatusCalibration statusCalibration, FibreOpticNumber fibreOpticNumber) {

		CalibrateTopstate calibrateTopstate = null;
		
		// For example, calibration on and the fibre active gives Active even while a done flag
		// from an earlier run is still set. A fibre active flag with calibration off does not take
		// this branch.
		if(statusCalibration.isCalibration() && statusCalibration.isCalibrateActive(fibreOpticNumber)){
			logger.debug("calibrate topstate active");
			calibrateTopstate = new CalibrateTopstateActiveImpl(fibreOpticNumber, statusCalibration);
		}
		else if(
				statusCalibration.isCalibrateError(fibreOpticNumber) ||
				statusCalibration.isCalibrateNotpresent(fibreOpticNumber) ||
				statusCalibration.isCalibrateDone(fibreOpticNumber)
				){
			logger.debug("calibrate topstate finish");
			calibrateTopstate = new CalibrateTopstateFinishImpl(fibreOpticNumber, statusCalibration);
		}
		else if(
				! statusCalibration.isCalibration() && 
				previousCalibrateTopstate != null && 
				previousCalibrateTopstate.getClass().equals(CalibrateTopstateActiveImpl.class)
				){
			// Cancel case: calibration is now off, the last topstate was Active, and no error,
			// not-present or done flag is set, so the Finish constructor falls through to its
			// cancelled state.
			logger.debug("calibrate topstate finish cancel");
			calibrateTopstate = new CalibrateTopstateFinishImpl(fibreOpticNumber, statusCalibration);
		}
		else if(previousCalibrateTopstate == null){
			calibrateTopstate = new CalibrateTopstateUnknownImpl();
		}
		else{
			// Returning the very same object makes the adapter see equal classes and publish
			// nothing.
			calibrateTopstate = previousCalibrateTopstate;
		}
		return calibrateTopstate;
	}

}
