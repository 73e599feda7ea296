/*
 * Builds and tears down the per-print-unit wiring of the sensor maintenance screen.
 * createSensorSelectorArray picks each unit's models and conditions out of name-keyed maps by
 * index and builds one SensorSelector per unit. createAndAddSensorSelectionListeners then connects
 * each unit's sensor selection model to its selector and writes an initial selection, and dispose
 * undoes the listener and unbinds each selector. All three size their loops from the machine's
 * maximum unit count, so every array they index must hold at least that many elements, and the
 * selectors must exist before the listeners are created.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SensorSelectorFactory {
    /**
     * Returns an array with one selector per print unit, where index i serves unit i. Each model
     * array is taken from its map under a fixed key, and each entry is cast to the concrete class
     * the selector expects, so a mismatching entry fails with ClassCastException.
     */
    static SensorSelector[] createSensorSelectorArray(SensorDelegateRepository sensorDelegateRepository,
                                                      Map<String, Model[]> modelMap, Map<String, Condition[]> conditionMap,
                                                      DistanceMeasuringPointToPrintingLineMillimeters[] distanceModelsCopy,
                                                      DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne,
                                                      DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo, Machine machine,
                                                      ExternalSignals externalSignals) {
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

        // The maximum unit count is unboxed from an Integer and decides how many print units are
        // wired, including units with no sensors mounted.
        int maxPrintUnits = (Integer) machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
        SensorSelector[] sensorSelector = new SensorSelector[maxPrintUnits];
        for (int i = 0; i < maxPrintUnits; i++) {
            // A fresh map for each unit ties each mounted sensor to the distance value object of
            // its identification at the same unit index.
            Map<SensorDelegate, DistanceMeasuringPointValue> sensorDistanceMeasuringPointValueMap = new HashMap<>();
            List<SensorDelegate> sensorDelegates = sensorDelegateRepository.getSensorsMountedAtPrintUnit(i);
            for (SensorDelegate sensorDelegate : sensorDelegates) {
                if (sensorDelegate.getSensorIdentification().equals(SensorDelegate.SensorIdentification.ONE)) {
                    sensorDistanceMeasuringPointValueMap.put(sensorDelegate, distanceMeasuringPointValuesSensorOne[i]);
                } else if (sensorDelegate.getSensorIdentification().equals(SensorDelegate.SensorIdentification.TWO)) {
                    sensorDistanceMeasuringPointValueMap.put(sensorDelegate, distanceMeasuringPointValuesSensorTwo[i]);
                } else {
                    // Only identifications ONE and TWO are accepted, and any other one aborts the
                    // whole build.
                    throw new IllegalArgumentException("SensorIdentification " + sensorDelegate.getSensorIdentification() + " unknown.");
                }
            }
            ((SensorSelectionCondition)sensorSelectionConditions[i]).setConditionValue(sensorDelegates.size() > 1);
            // The web-break status listenable is fetched from the external signals by the same
            // unit index.
            sensorSelector[i] = new SensorSelector(
                    (StatusEnumerationData) statusOneModels[i],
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
                    (ResultCondition) resultOneConditions[i],
                    (ResultCondition) resultTwoConditions[i],
                    (ResultDoneCondition) resultDoneOneConditions[i],
                    (ResultDoneCondition) resultDoneTwoConditions[i],
                    (SensorPresentCondition) sensorPresentConditions[i],
                    distanceModelsCopy[i],
                    sensorDistanceMeasuringPointValueMap);
        }
        return sensorSelector;
    }

    /**
     * Must be called with the selectors returned by createSensorSelectorArray, because listener i
     * forwards to sensorSelector[i].
     */
    static SensorSelectionListener[] createAndAddSensorSelectionListeners(SensorDelegateRepository sensorDelegateRepository, Model[] sensorSelectionDataModel, SensorSelector[] sensorSelector, Machine machine) {
        int maxPrintUnits = (Integer) machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
        SensorSelectionListener[] sensorSelectionListeners = new SensorSelectionListener[maxPrintUnits];
        for(int i = 0; i < maxPrintUnits; i++){
            // Get sensor selection data for the print unit
            SensorSelectionData sensorSelectionData = (SensorSelectionData) sensorSelectionDataModel[i];

            // Assign sensor delegates to sensor identification.
            Map<SensorDelegate.SensorIdentification, SensorDelegate> sensorSelectionDelegates = new HashMap<>();
            List<SensorDelegate> sensorDelegates = sensorDelegateRepository.getSensorsMountedAtPrintUnit(i);
            for(SensorDelegate sensorDelegate : sensorDelegates){
                // Delegates are keyed by identification; if two mounted sensors share one, the
                // later one in the list replaces the earlier one.
                sensorSelectionDelegates.put(sensorDelegate.getSensorIdentification(), sensorDelegate);
            }

            // Create sensor selection listener for the print unit
            SensorSelectionListener sensorSelectionListener = new SensorSelectionListener(sensorSelectionDelegates, sensorSelector[i]);

            // Add sensor selection listener to the print unit
            sensorSelectionData.getValueListenable().addListener(sensorSelectionListener);

            // Register and update sensor selection listener
            int select = 0;
            // Sensor ONE is the default, and index 1 (sensor TWO) is chosen only when ONE is
            // missing and TWO is mounted. Example: a unit with only TWO gets 1, and a unit with no
            // sensors gets 0, which looks up ONE, finds nothing and passes null to the selector.
            if(sensorSelectionDelegates.get(SensorDelegate.SensorIdentification.ONE) == null
                    && sensorSelectionDelegates.get(SensorDelegate.SensorIdentification.TWO) != null) {
                select = 1;
            }
            // The value is written after the listener is added, so this initial selection can
            // reach the listener and bind the selector.
            sensorSelectionData.getValueChangeable().change(select);

            sensorSelectionListeners[i] = sensorSelectionListener;
        }
        return sensorSelectionListeners;
    }

    /**
     * Removes each selection listener before unbinding, so a later selection change can no longer
     * rebind the selector. changed(null) then detaches every model from its bound sensor and
     * clears the sensor-present condition.
     */
    static void dispose(Model[] sensorSelectionDataModel, SensorSelectionListener[] sensorSelectionListeners, SensorSelector[] sensorSelector, Machine machine) {
        int maxPrintUnits = (Integer) machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
        for(int i = 0; i < maxPrintUnits; i++){
            SensorSelectionData sensorSelectionData = (SensorSelectionData) sensorSelectionDataModel[i];
            sensorSelectionData.getValueListenable().removeListener(sensorSelectionListeners[i]);
            sensorSelector[i].changed(null);
        }
    }
}
