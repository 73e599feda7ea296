/*
 * Derives one calibrate state for one fibre optic from calibration status updates and publishes it
 * only on a real change. Each update goes to CalibrateTopstateFactory together with the last
 * published topstate. The factory picks the topstate, and the topstate fixes the calibrate state.
 * The adapter compares the class of the topstate and the class of the state with the last
 * published pair, and on a difference remembers the new pair and informs listeners.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.calibrate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration.FibreOpticNumber;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.topstate.CalibrateTopstate;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.topstate.CalibrateTopstateFactory;

import org.apache.log4j.Logger;

/**
 * adapts (transforms) status calibration data from statustopic
 * into calibrate states and informs listeners when calibrate state changes. 
 */
public class CalibrateStateAdapter implements Listener<StatusCalibration> {

	private final static Logger logger = Logger.getLogger(CalibrateStateAdapter.class);
	
	private final DefaultPropertyManager<CalibrateState> calibrateStatePropertyManager = new DefaultPropertyManager<CalibrateState>(CalibrateStateAdapter.class.getSimpleName());

	/**
	 * Fixed for the adapter's life; every flag query on the status is made for this fibre, so
	 * following several fibres takes one adapter each.
	 */
	private final FibreOpticNumber fibreOpticNumber;

	private final String stringRep;
	
	/**
	 * Null until the first topstate is published. It is set together with previousCalibrateState,
	 * so when this is non-null the state is non-null as well.
	 */
	private CalibrateTopstate previousCalibrateTopstate;

	/**
	 * Last published state. The && check below reads it only after confirming
	 * previousCalibrateTopstate is non-null, so it is never read while still null.
	 */
	private CalibrateState previousCalibrateState;

	public CalibrateStateAdapter(int sensorIndex, FibreOpticNumber fibreOpticNumber){
		this.fibreOpticNumber = fibreOpticNumber;
		// Built once because toString is used in every debug line; for example sensor index 2
		// gives "CalibrateStateAdapter[2/" followed by the fibre optic number and "]".
		stringRep = "CalibrateStateAdapter["+sensorIndex+"/"+fibreOpticNumber+"]";
	}
	
	
	/**
	 * @return calibrate state listenable
	 */
	public Listenable<CalibrateState> getCalibrateStateListenable(){
		return calibrateStatePropertyManager.getListenable();
	}
	
	/**
	 * physical sensor status from sensor status topic informs on changes.
	 */
	@Override
	public void changed(StatusCalibration statusCalibration){
		logger.debug(this+", StatusCalibration changed to: "+statusCalibration);

		// The previous topstate lets the factory recognise a cancel (calibration flag gone after
		// an Active topstate). It also lets the factory hand back that same topstate when no new
		// condition applies.
		CalibrateTopstate calibrateTopstate = CalibrateTopstateFactory.create(previousCalibrateTopstate, statusCalibration, fibreOpticNumber);
		
		if(calibrateTopstate != null){
			CalibrateState calibrateState = calibrateTopstate.getCalibrateState();
			// For example, two MEASURE updates in a row give Active with the measuring state
			// twice, so the second is dropped. MEASURE followed by REMOVE_REFERENCEBOX keeps the
			// Active topstate class but changes the state class, so it publishes. When the factory
			// returns the previous topstate itself, both classes match and nothing is sent.
			logger.debug(this+", "+calibrateTopstate+", "+calibrateState);
			
			// any state transition to itself would be noise,
			// we are only interested in meaningful state transitions.
			if(previousCalibrateTopstate != null &&
					calibrateTopstate.getClass().equals(previousCalibrateTopstate.getClass()) &&
					calibrateState.getClass().equals(previousCalibrateState.getClass())
				){
				// do not inform listeners on transitions to itself
				logger.debug(this+", topstate and state were equal");
			}
			else{
				// The previous values are updated only when listeners are informed, so the next
				// status is always compared against the last published pair.
				previousCalibrateTopstate = calibrateTopstate;
				previousCalibrateState = calibrateState;
				logger.debug(this+", informing calibrate state listeners");
				calibrateStatePropertyManager.getChangeable().change(calibrateState);
			}
			// The empty debug line separates the log output of one update from the next.
			logger.debug("");
		}
	}

	@Override
	public String toString() {
		return stringRep;
	}

}
