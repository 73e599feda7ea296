/*
 * Moves one print unit's maintenance UI models, conditions and start/stop actions from the
 * previously selected sensor to a newly selected one. changed() first detaches everything from the
 * old sensor: its fibre-optic calibrate states, its start and cancel commands, its speed feedback,
 * the web-break status and its distance value. It then stores the new sensor and attaches the same
 * objects to it. Models named One follow the fibre optic with index 1, those named Two follow
 * index 2, and other indexes are skipped. Passing null only detaches, which is how the factory's
 * dispose tears a selector down.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.register.machine.component.sensor.api.FibreOptic;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;

import java.util.List;
import java.util.Map;

/**
 * Handle between UI and sensor delegates.
 * 
 * Advantage: all UI handles maintenance a print unit and one sensor delegate can easily be added/removed and handled.
 */
class SensorSelector implements Listenable.Listener<Sensor> {
	/**
	 * Models bound to fibre optic index 1: the four data models and the two conditions listen to
	 * its calibrate state, and the fibre-optic model listens to the start command's enabled state.
	 */
	private final StatusEnumerationData statusOneModel;
	private final ResultEnumerationData resultOneModel;
	private final ResultCurrentEnumerationData currentResultOneModel;
	private final ResultGainEnumerationData gainResultOneModel;
	private final FibreOpticBooleanDataImpl fibreOpticOneModel;	
	
	/**
	 * Same set of models as above, bound to fibre optic index 2.
	 */
	private final StatusEnumerationData statusTwoModel;
	private final ResultEnumerationData resultTwoModel;
	private final ResultCurrentEnumerationData currentResultTwoModel;
	private final ResultGainEnumerationData gainResultTwoModel;
	private final FibreOpticBooleanDataImpl fibreOpticTwoModel;

	/**
	 * Listens to the start command's enabled state; it is attached once per sensor, outside the
	 * fibre-optic loop.
	 */
	private final CalibrationTypeDataImpl calibrationTypeModel;
	
	private final StartAction startAction;
	private final StopAction stopAction;
	
	/**
	 * Web-break status of this selector's print unit, taken by index from the external signals
	 * rather than from a sensor, so it does not change when another sensor is chosen.
	 */
	private final Listenable<WebBreakUnitStatus> webBreakUnitStatus;
	private final WebBreakDetectionData webBreakData;
	private final SpeedData speedData;
	private final AccelerationData accelerationData;
	
	private final ResultCondition resultOneCondition;
	private final ResultCondition resultTwoCondition;
	private final ResultDoneCondition resultDoneOneCondition;
	private final ResultDoneCondition resultDoneTwoCondition;
	private final SensorPresentCondition sensorPresentCondition;
	
	private final DistanceMeasuringPointToPrintingLineMillimeters distanceMeasuringPointModel;
	/**
	 * Maps each sensor mounted at this print unit to its distance value; any sensor passed to
	 * changed() must be a key, or the null lookup fails with a NullPointerException at setRange.
	 */
	private final Map<Sensor, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap;

	/**
	 * Sensor currently wired to the models; null before the first selection and after
	 * changed(null).
	 */
	private Sensor currentSensorDelegate;

	SensorSelector(StatusEnumerationData statusOneModel, ResultEnumerationData resultOneModel, ResultCurrentEnumerationData currentResultOneModel, ResultGainEnumerationData gainResultOneModel, CalibrationTypeDataImpl calibrationTypeModel, FibreOpticBooleanDataImpl fibreOpticOneModel, StatusEnumerationData statusTwoModel, ResultEnumerationData resultTwoModel, ResultCurrentEnumerationData currentResultTwoModel, ResultGainEnumerationData gainResultTwoModel, FibreOpticBooleanDataImpl fibreOpticTwoModel, StartAction startAction, StopAction stopAction, Listenable<WebBreakUnitStatus> webBreakUnitStatus, WebBreakDetectionData webBreakData, SpeedData speedData, AccelerationData accelerationData, ResultCondition resultOneCondition, ResultCondition resultTwoCondition, ResultDoneCondition resultDoneOneCondition, ResultDoneCondition resultDoneTwoCondition, SensorPresentCondition sensorPresentCondition, DistanceMeasuringPointToPrintingLineMillimeters distanceMeasuringPointModel, Map<Sensor, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap) {
		this.statusOneModel = statusOneModel;
		this.resultOneModel = resultOneModel;
		this.currentResultOneModel = currentResultOneModel;
		this.gainResultOneModel = gainResultOneModel;
		this.fibreOpticOneModel = fibreOpticOneModel;		
		this.statusTwoModel = statusTwoModel;
		this.resultTwoModel = resultTwoModel;
		this.currentResultTwoModel = currentResultTwoModel;
		this.gainResultTwoModel = gainResultTwoModel;
		this.calibrationTypeModel = calibrationTypeModel;
		this.fibreOpticTwoModel = fibreOpticTwoModel;
		this.startAction = startAction;
		this.stopAction = stopAction;
		this.webBreakUnitStatus = webBreakUnitStatus;
		this.webBreakData = webBreakData;
		this.speedData = speedData;
		this.accelerationData = accelerationData;
		this.resultOneCondition = resultOneCondition;
		this.resultTwoCondition = resultTwoCondition;
		this.resultDoneOneCondition = resultDoneOneCondition;
		this.resultDoneTwoCondition = resultDoneTwoCondition;
		this.sensorPresentCondition = sensorPresentCondition;
		this.distanceMeasuringPointModel = distanceMeasuringPointModel;
		this.sensorDistanceMeasuringPointValueMap = sensorDistanceMeasuringPointValueMap;
	}

	/**
	 * Handle selection change by main selector.
	 */
	public void changed(Sensor sensorDelegate) {
		// Detach phase; it is skipped on the first call because nothing is wired yet.
		if(currentSensorDelegate != null) {
			List<FibreOptic> fibreOpticList = currentSensorDelegate.getFeedback().getFibreOpticList();
			for (FibreOptic fibreOptic : fibreOpticList) {
				Listenable<CalibrateState> calibrateStateListenable = fibreOptic.getCalibrateState();
				// The continue skips the index-2 test, so a fibre optic with index 1 is handled
				// only once.
				if(fibreOptic.getFibreOpticIndex() == 1) {
					calibrateStateListenable.removeListener(statusOneModel);
					calibrateStateListenable.removeListener(resultOneModel);
					calibrateStateListenable.removeListener(currentResultOneModel);
					calibrateStateListenable.removeListener(gainResultOneModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(calibrationTypeModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(fibreOpticOneModel);
					calibrateStateListenable.removeListener(resultOneCondition);
					calibrateStateListenable.removeListener(resultDoneOneCondition);
					continue;
				}
				if(fibreOptic.getFibreOpticIndex() == 2) {
					calibrateStateListenable.removeListener(statusTwoModel);
					calibrateStateListenable.removeListener(resultTwoModel);
					calibrateStateListenable.removeListener(currentResultTwoModel);
					calibrateStateListenable.removeListener(gainResultTwoModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(calibrationTypeModel);
					currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(fibreOpticTwoModel);
					calibrateStateListenable.removeListener(resultTwoCondition);
					calibrateStateListenable.removeListener(resultDoneTwoCondition);
				}
			}

			// Clears the command reference so the action no longer holds on to the old sensor's
			// start command.
			startAction.setStartCalibrate(null);
			currentSensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().removeListener(startAction);
			// The action's three value listeners are detached together with the action itself, so
			// its flags stop following the old wiring.
			calibrationTypeModel.getValueListenable().removeListener(startAction.getCalibrationTypeListener());
			fibreOpticOneModel.getValueListenable().removeListener(startAction.getFibreOpticOneListener());
			fibreOpticTwoModel.getValueListenable().removeListener(startAction.getFibreOpticTwoListener());
		
			stopAction.setCancelCalibrateCommand(null);
			currentSensorDelegate.getCommands().getCancelCalibrate().getEnabledSupportedListenable().removeListener(stopAction);
			
			webBreakUnitStatus.removeListener(webBreakData);
			currentSensorDelegate.getFeedback().getSpeedListenable().removeListener(speedData);

			currentSensorDelegate.getFeedback().getSpeedListenable().removeListener(accelerationData);

			// Looks up the old sensor's value object so that the listener attached at the end of
			// the attach phase is the one removed.
			DistanceMeasuringPointValue distanceMeasuringPointValue = sensorDistanceMeasuringPointValueMap.get(currentSensorDelegate);
			distanceMeasuringPointModel.getValueListenable().removeListener(distanceMeasuringPointValue);
			
			// Reset here so the condition stays false when the new selection is null.
			sensorPresentCondition.setConditionValue(false);
		}

		// The new sensor is stored before attaching, and it stays stored even when null, so the
		// next call has nothing to detach.
		currentSensorDelegate = sensorDelegate;
		if(currentSensorDelegate != null) {
			// Attached once here, before the loop, so a sensor without fibre optics still drives
			// the calibration type model.
			sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(calibrationTypeModel);
			
			List<FibreOptic> fibreOpticList = sensorDelegate.getFeedback().getFibreOpticList();
			for (FibreOptic fibreOptic : fibreOpticList) {
				Listenable<CalibrateState> calibrateStateListenable = fibreOptic.getCalibrateState();
				if(fibreOptic.getFibreOpticIndex() == 1) {
					calibrateStateListenable.addListener(statusOneModel);
					calibrateStateListenable.addListener(resultOneModel);
					calibrateStateListenable.addListener(currentResultOneModel);
					calibrateStateListenable.addListener(gainResultOneModel);
					sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(fibreOpticOneModel);
					calibrateStateListenable.addListener(resultOneCondition);
					calibrateStateListenable.addListener(resultDoneOneCondition);
					continue;
				}
				if(fibreOptic.getFibreOpticIndex() == 2) {
					calibrateStateListenable.addListener(statusTwoModel);
					calibrateStateListenable.addListener(resultTwoModel);
					calibrateStateListenable.addListener(currentResultTwoModel);
					calibrateStateListenable.addListener(gainResultTwoModel);
					sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(fibreOpticTwoModel);
					calibrateStateListenable.addListener(resultTwoCondition);
					calibrateStateListenable.addListener(resultDoneTwoCondition);
				}
			}
			
			// The start command is handed over before the action begins listening to that
			// command's enabled state.
			startAction.setStartCalibrate(sensorDelegate.getCommands().getStartCalibrate());
			sensorDelegate.getCommands().getStartCalibrate().getEnabledSupportedListenable().addListener(startAction);
			calibrationTypeModel.getValueListenable().addListener(startAction.getCalibrationTypeListener());
			fibreOpticOneModel.getValueListenable().addListener(startAction.getFibreOpticOneListener());
			fibreOpticTwoModel.getValueListenable().addListener(startAction.getFibreOpticTwoListener());
		
			// The stop action gets the cancel command and follows its enabled state, just as the
			// start action does with the start command.
			stopAction.setCancelCalibrateCommand(sensorDelegate.getCommands().getCancelCalibrate());
			sensorDelegate.getCommands().getCancelCalibrate().getEnabledSupportedListenable().addListener(stopAction);
			
			webBreakUnitStatus.addListener(webBreakData);
			
			sensorDelegate.getFeedback().getSpeedListenable().addListener(speedData);

			sensorDelegate.getFeedback().getSpeedListenable().addListener(accelerationData);

			// Loads the distance model for the new sensor in three steps: first the sensor's
			// min/max range, then its current value (which may be null), and only then the value
			// object as listener. Because the listener is added after the value is loaded, loading
			// the value is not delivered back to that same object.
			DistanceMeasuringPointValue distanceMeasuringPointValue = sensorDistanceMeasuringPointValueMap.get(currentSensorDelegate);
			distanceMeasuringPointModel.setRange(distanceMeasuringPointValue.getMinValue(), distanceMeasuringPointValue.getMaxValue());
			distanceMeasuringPointModel.getValueChangeable().change(distanceMeasuringPointValue.getListenable().readAdmitNullValue());
			distanceMeasuringPointModel.getValueListenable().addListener(distanceMeasuringPointValue, false);

			// Set last, once all listeners are attached.
			sensorPresentCondition.setConditionValue(true);
		}
	}
}
