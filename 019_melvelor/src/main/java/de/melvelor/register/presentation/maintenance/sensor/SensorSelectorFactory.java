/*
 * Builds the per-print-unit sensor selection wiring for the maintenance screen. Slot i of every
 * model and condition array, fetched from the maps by fixed keys, belongs to print unit i, for i
 * from 0 up to MAX_NUMBER_PRINTUNITS. createSensorSelectorArray builds one SensorSelector per
 * unit. createAndAddSensorSelectionListeners then hooks each unit's selection model to its
 * selector and sets an initial selection. dispose undoes both steps, using the arrays the other
 * two methods returned.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the {@code SensorSelector} instance's depending on the sensor configuration and layout.
 */
class SensorSelectorFactory {

	/**
	 * Every key below must be present, and each array must hold at least MAX_NUMBER_PRINTUNITS
	 * entries of the type it is cast to. Otherwise a NullPointerException,
	 * ArrayIndexOutOfBoundsException or ClassCastException is thrown.
	 */
	static SensorSelector[] createSensorSelectorArray(SensorDelegateRepository sensorDelegateRepository,
			Map<String, Model[]> modelMap, Map<String, Condition[]> conditionMap,
			DistanceMeasuringPointToPrintingLineMillimeters[] distanceModelsCopy,
			DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne,
			DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo, ExternalSignals externalSignals) {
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

		SensorSelector[] sensorSelector = new SensorSelector[DGCConstants.MAX_NUMBER_PRINTUNITS];
		for (int i = 0; i < DGCConstants.MAX_NUMBER_PRINTUNITS; i++) {
			// A fresh map per unit links each mounted delegate to the distance value for its
			// identification at this unit.
			Map<SensorDelegate, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap = new HashMap<>();
			List<SensorDelegate> sensorDelegates = sensorDelegateRepository.getSensorsMountedAtPrintUnit(i);
			for (SensorDelegate sensorDelegate : sensorDelegates) {
				// A delegate identified as ONE gets the sensor-one value for unit i, and one
				// identified as TWO gets the sensor-two value. Any other identification aborts the
				// whole build.
				if (sensorDelegate.getSensorIdentification().equals(SensorDelegate.SensorIdentification.ONE)) {
					sensorDistanceMeasuringPointValueMap.put(sensorDelegate, distanceMeasuringPointValuesSensorOne[i]);
				}
				else if (sensorDelegate.getSensorIdentification().equals(SensorDelegate.SensorIdentification.TWO)) {
					sensorDistanceMeasuringPointValueMap.put(sensorDelegate, distanceMeasuringPointValuesSensorTwo[i]);
				}
				else {
					throw new IllegalArgumentException("SensorIdentification " + sensorDelegate.getSensorIdentification()
							+ " unknown.");
				}
			}

			((SensorSelectionCondition) sensorSelectionConditions[i]).setConditionValue(sensorDelegates.size() > 1);

			// The web-break listenable is the only input taken from externalSignals, and it is
			// looked up by the unit index.
			sensorSelector[i] = new SensorSelector((StatusEnumerationData) statusOneModels[i],
					(ResultEnumerationData) resultOneModels[i], (ResultCurrentEnumerationData) currentResultOneModels[i],
					(ResultGainEnumerationData) gainResultOneModels[i], (CalibrationTypeDataImpl) calibrationTypeModels[i],
					(FibreOpticBooleanDataImpl) fibreOpticOneModels[i], (StatusEnumerationData) statusTwoModels[i],
					(ResultEnumerationData) resultTwoModels[i], (ResultCurrentEnumerationData) currentResultTwoModels[i],
					(ResultGainEnumerationData) gainResultTwoModels[i], (FibreOpticBooleanDataImpl) fibreOpticTwoModels[i],
					(StartAction) startActions[i], (StopAction) stopActions[i],
					externalSignals.getExternOut().getWebBreakStatus().getWebBreakUnitStatusListenable(i),
					(WebBreakDetectionData) webBreakData[i],
					(SpeedData) speedData[i], (AccelerationData) accelerationData[i],
					(ResultCondition) resultOneConditions[i], (ResultCondition) resultTwoConditions[i],
					(ResultDoneCondition) resultDoneOneConditions[i], (ResultDoneCondition) resultDoneTwoConditions[i],
					(SensorPresentCondition) sensorPresentConditions[i], distanceModelsCopy[i],
					sensorDistanceMeasuringPointValueMap);
		}

		return sensorSelector;
	}

	/**
	 * Must be called with the array returned by createSensorSelectorArray so that listener i
	 * drives selector i.
	 */
	static SensorSelectionListener[] createAndAddSensorSelectionListeners(
			SensorDelegateRepository sensorDelegateRepository, Model[] sensorSelectionDataModel,
			SensorSelector[] sensorSelector) {
		SensorSelectionListener[] sensorSelectionListeners = new SensorSelectionListener[DGCConstants.MAX_NUMBER_PRINTUNITS];
		for (int i = 0; i < DGCConstants.MAX_NUMBER_PRINTUNITS; i++) {
			SensorSelectionData sensorSelectionData = (SensorSelectionData) sensorSelectionDataModel[i];

			// Keyed by identification; if two delegates at a unit share one identification, the
			// later one replaces the earlier.
			Map<SensorDelegate.SensorIdentification, SensorDelegate> sensorSelectionDelegates = new HashMap<>();
			List<SensorDelegate> sensorDelegates = sensorDelegateRepository.getSensorsMountedAtPrintUnit(i);
			for (SensorDelegate sensorDelegate : sensorDelegates) {
				sensorSelectionDelegates.put(sensorDelegate.getSensorIdentification(), sensorDelegate);
			}

			SensorSelectionListener sensorSelectionListener = new SensorSelectionListener(sensorSelectionDelegates,
					sensorSelector[i]);
			// Registered before the initial value is set below, so that value can be delivered to
			// this listener.
			sensorSelectionData.getValueListenable().addListener(sensorSelectionListener);

			// Defaults to 0. It becomes 1 only when the unit has a TWO sensor and no ONE sensor.
			// For example, a unit with only TWO gives 1, while a unit with both sensors or none
			// gives 0.
			int select = 0;
			if (sensorSelectionDelegates.get(SensorDelegate.SensorIdentification.ONE) == null
					&& sensorSelectionDelegates.get(SensorDelegate.SensorIdentification.TWO) != null) {
				select = 1;
			}
			sensorSelectionData.getValueChangeable().change(select);
			sensorSelectionListeners[i] = sensorSelectionListener;
		}
		return sensorSelectionListeners;
	}

	/**
	 * Expects the same arrays that the two create methods produced.
	 */
	static void dispose(Model[] sensorSelectionDataModel, SensorSelectionListener[] sensorSelectionListeners,
			SensorSelector[] sensorSelector) {
		for (int i = 0; i < DGCConstants.MAX_NUMBER_PRINTUNITS; i++) {
			SensorSelectionData sensorSelectionData = (SensorSelectionData) sensorSelectionDataModel[i];
			// The listener is removed before the selector is cleared, so no later selection change
			// can reattach a sensor.
			sensorSelectionData.getValueListenable().removeListener(sensorSelectionListeners[i]);
			// Detaches everything from the currently selected delegate and leaves the selector
			// empty.
			sensorSelector[i].changed(null);
		}
	}

}
