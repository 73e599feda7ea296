/*
 * Builds one SensorSelector per print unit from parallel arrays of models and conditions looked up
 * by name, then connects each unit's selection model to a SensorSelectionListener. At teardown it
 * removes that connection and detaches every selector. All arrays are indexed by print unit from 0
 * up to the machine's maximum unit count, which each method reads again.
 * createAndAddSensorSelectionListeners needs the array returned by createSensorSelectorArray, and
 * dispose needs the results of both.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.Sensor.SensorIdentification;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory for several specific objects regarding sensor selection.
 */
class SensorSelectorFactory {
	/**
	 * Each named model or condition array must exist in its map and hold at least maxPrintUnits
	 * entries of the cast type; a missing key leads to a NullPointerException and a wrong type to
	 * a ClassCastException.
	 */
	static SensorSelector[] createSensorSelectorArray(SensorRepository sensorDelegateRepository, Map<String, Model[]> modelMap, Map<String, Condition[]> conditionMap, DistanceMeasuringPointToPrintingLineMillimeters[] distanceModelsCopy, DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne, DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo, Machine machine, ExternalSignals externalSignals) {
		Model[] calibrationTypeModels = modelMap.get("calibration_type");
		Model[] fibreOpticOneModels = modelMap.get("fibre_optic_one");
		Model[] fibreOpticTwoModels = modelMap.get("fibre_optic_two");
		Model[] statusOneModels = modelMap.get("status_one");
		Model[] statusTwoModels = modelMap.get("status_two");
		Model[] resultOneModels = modelMap.get("result_one");
		Model[] resultTwoModels = modelMap.get("result_two");
		Model[] currentResultOneModels = modelMap.get("current_result_one");
		Model[] currentResultTwoModels = modelMap.get("current_result_two");
		Model[] gainResultOneModels = modelMap.get("gain_result_one");
		Model[] gainResultTwoModels = modelMap.get("gain_result_two");
		Model[] startActions = modelMap.get("start_action");
		Model[] stopActions = modelMap.get("stop_action");
		Model[] webBreakData = modelMap.get("web_break_detection");
		Model[] speedData = modelMap.get("speed");
		Model[] accelerationData = modelMap.get("acceleration");
		Condition[] resultOneConditions = conditionMap.get("result_one_condition");
		Condition[] resultTwoConditions = conditionMap.get("result_two_condition");
		Condition[] resultDoneOneConditions = conditionMap.get("done_condition_one");
		Condition[] resultDoneTwoConditions = conditionMap.get("done_condition_two");
		Condition[] sensorPresentConditions = conditionMap.get("sensor_present_condition");
		Condition[] sensorSelectionConditions = conditionMap.get("sensor_selection_enabled");
		// The maximum unit count must be non-null, since intValue() is called on it directly.
		int maxPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue().intValue();
		SensorSelector[] sensorSelector = new SensorSelector[maxPrintUnits];
		for(int i = 0; i < maxPrintUnits; ++i) {
			// A fresh map per print unit, so each selector sees only the sensors of its own unit.
			Map<Sensor, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap = new HashMap<Sensor, DistanceMeasuringPointValue>();
			// Sensors mounted at unit i; their count also sets the selection-enabled condition,
			// which is true only when there are two or more.
			List<Sensor> sensorDelegates = sensorDelegateRepository.getSensorsMountedAtPrintUnit(i);
			for (Sensor sensorDelegate : sensorDelegates) {
				// Sensor ONE gets entry i of the sensor-one distance values and TWO gets entry i
				// of the sensor-two values; any other identification aborts the whole build with
				// an IllegalArgumentException.
				if(sensorDelegate.getSensorIdentification().equals(Sensor.SensorIdentification.ONE)) {
					sensorDistanceMeasuringPointValueMap.put(sensorDelegate, distanceMeasuringPointValuesSensorOne[i]);
					continue;
				} else if(sensorDelegate.getSensorIdentification().equals(Sensor.SensorIdentification.TWO)) {
					sensorDistanceMeasuringPointValueMap.put(sensorDelegate, distanceMeasuringPointValuesSensorTwo[i]);
					continue;
				} else {
					throw new IllegalArgumentException("SensorIdentification " + sensorDelegate.getSensorIdentification() + " unknown.");
				}
			}

			((SensorSelectionCondition) (Object) sensorSelectionConditions[i]).setConditionValue(sensorDelegates.size() > 1);
			
			// The arguments follow the constructor's order, so the calibration type model comes
			// after the gain result one model and before the fibre-optic one model.
			sensorSelector[i] = new SensorSelector((StatusEnumerationData) statusOneModels[i],
						(ResultEnumerationData) resultOneModels[i],
						(ResultCurrentEnumerationData) currentResultOneModels[i],
						(ResultGainEnumerationData) gainResultOneModels[i],
						(CalibrationTypeDataImpl) calibrationTypeModels[i],
						(FibreOpticBooleanDataImpl) fibreOpticOneModels[i],						
						(StatusEnumerationData) statusTwoModels[i],
						(ResultEnumerationData) resultTwoModels[i],
						(ResultCurrentEnumerationData) currentResultTwoModels[i],
						(ResultGainEnumerationData) gainResultTwoModels[i],
						(FibreOpticBooleanDataImpl) fibreOpticTwoModels[i],
						(StartAction) startActions[i],
						(StopAction) stopActions[i],
						externalSignals.getExternOut().getWebBreakStatus().getWebBreakUnitStatusListenable(i),
						(WebBreakDetectionData) webBreakData[i],
						(SpeedData) speedData[i],
						(AccelerationData) accelerationData[i],
						(ResultCondition) (Object) resultOneConditions[i],
						(ResultCondition) (Object) resultTwoConditions[i],
						(ResultDoneCondition) (Object) resultDoneOneConditions[i],
						(ResultDoneCondition) (Object) resultDoneTwoConditions[i],
						(SensorPresentCondition) (Object) sensorPresentConditions[i],
						distanceModelsCopy[i],
						sensorDistanceMeasuringPointValueMap);
		}
		// The selectors are not connected to any sensor yet; that happens only when a selection
		// value reaches them.
		return sensorSelector;
	}

	/**
	 * Sensors are keyed by identification, so if a unit has two sensors with the same
	 * identification, the later one in the list replaces the earlier.
	 */
	static SensorSelectionListener[] createAndAddSensorSelectionListeners(SensorRepository sensorDelegateRepository, Model[] sensorSelectionDataModel, SensorSelector[] sensorSelector, Machine machine) {
		int maxPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue().intValue();
		SensorSelectionListener[] sensorSelectionListeners = new SensorSelectionListener[maxPrintUnits];
		for(int i = 0; i < maxPrintUnits; ++i) {
			SensorSelectionData sensorSelectionData = (SensorSelectionData) sensorSelectionDataModel[i];
			Map<SensorIdentification, Sensor> sensorSelectionDelegates = new HashMap<SensorIdentification, Sensor>();
			List<Sensor> sensorDelegates = sensorDelegateRepository.getSensorsMountedAtPrintUnit(i);
			for (Sensor sensorDelegate : sensorDelegates) {
				sensorSelectionDelegates.put(sensorDelegate.getSensorIdentification(), sensorDelegate);
			}
			SensorSelectionListener sensorSelectionListener = new SensorSelectionListener(sensorSelectionDelegates, sensorSelector[i]);
			// The listener is attached before the initial selection value is written below.
			sensorSelectionData.getValueListenable().addListener(sensorSelectionListener);
			
			// The selection defaults to 0 and becomes 1 only when sensor ONE is absent and TWO is
			// present. Example: a unit with only sensor TWO gets 1, one with both gets 0, and one
			// with none gets 0.
			int select = 0;
			if(sensorSelectionDelegates.get(SensorIdentification.ONE) == null && sensorSelectionDelegates.get(SensorIdentification.TWO) != null) {
				select = 1;
			}
			sensorSelectionData.getValueChangeable().change(select);
			sensorSelectionListeners[i] = sensorSelectionListener;
		}
		return sensorSelectionListeners;
	}

	/**
	 * For each unit, the selection listener is removed first so no later selection can rewire the
	 * selector. Then changed(null) detaches all of the selector's models from its current sensor.
	 */
	static void dispose(Model[] sensorSelectionDataModel, SensorSelectionListener[] sensorSelectionListeners, SensorSelector[] sensorSelector, Machine machine) {
		int maxPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue().intValue();
		for(int i = 0; i < maxPrintUnits; ++i) {
			SensorSelectionData sensorSelectionData = (SensorSelectionData) sensorSelectionDataModel[i];
			sensorSelectionData.getValueListenable().removeListener(sensorSelectionListeners[i]);
			sensorSelector[i].changed(null);
		}
	}
}
