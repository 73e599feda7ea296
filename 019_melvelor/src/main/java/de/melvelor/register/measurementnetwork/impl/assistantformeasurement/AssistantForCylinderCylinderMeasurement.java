/*
 * Decides whether cylinder-cylinder measurement applies and pairs each flagged print unit with a
 * reference sensor. The static factory checks every unit key of the unit-to-sensor map. For each
 * unit flagged for this measurement, it looks up the sensor of the unit with the next lower index
 * among those keys and records the pair. An instance exists only if at least one pair was found.
 * getSupplyBySensors then gives each paired unit a two-sensor supply and any other unit its single
 * sensor.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This assistant is used for cylinder-cylinder measurement.
 *
 */
class AssistantForCylinderCylinderMeasurement extends CompleteMeasurementNetworkAssistant {

    private static final Logger log = Logger.getLogger(AssistantForCylinderCylinderMeasurement.class);

    /**
     * Map of IPrintUnitFacades on their reference SensorDelegates.
     */
    private final Map<IPrintUnitFacade, SensorDelegate> referenceSensors;

    /**
     * Factory-method to ensure that cylinder-cylinder measurement is only activated if reference-unit is present.
     * 
     * @param controlledUnitMeasuredBySensorMap
     *            a map of the controlling units to the measuring sensors
     * @return the assistant or null if no reference-unit is present
     */
    static CompleteMeasurementNetworkAssistant createAssistantForCylinderCylinderMeasurementIfRequired(
            Map<IPrintUnitFacade, SensorDelegate> controlledUnitMeasuredBySensorMap) {
        Map<IPrintUnitFacade, SensorDelegate> referenceSensors = new HashMap<>();
        log.debug("Beginning to check whether cylinder-cylinder measurement will be activated.");
        for (IPrintUnitFacade printUnitFacade : controlledUnitMeasuredBySensorMap.keySet()) {
            log.debug("Check print unit " + printUnitFacade);
            if (!printUnitFacade.isCylinderCylinderMeasurement()) {
                log.debug("Not configured for cylinder-cylinder measurement: " + printUnitFacade);
                continue;
            }
            log.debug("Print unit found for cylinder-cylinder measurement: " + printUnitFacade);
            // A flagged unit with the lowest index among the map keys has no lower neighbour, so
            // it gets no reference and is left out with a log message.
            SensorDelegate referenceSensor = getReferenceSensor(printUnitFacade, controlledUnitMeasuredBySensorMap);
            if (referenceSensor != null) {
                referenceSensors.put(printUnitFacade, referenceSensor);
            } else {
                log.debug("No reference sensor for print unit " + printUnitFacade + " found. Wrong configuration.");
            }
        }
        // One valid pair is enough to activate the assistant. Flagged units without a reference
        // fall back to single-sensor supply later.
        if (referenceSensors.size() > 0) {
            return new AssistantForCylinderCylinderMeasurement(referenceSensors);
        } else {
            log.debug("No reference unit for cylinder-cylinder measurement found. Do not activate this function.");
            return null;
        }
    }

    /**
     * The reference sensor is the one of the print unit with the next lower index.
     */
    private static SensorDelegate getReferenceSensor(IPrintUnitFacade printUnitFacade, Map<IPrintUnitFacade, SensorDelegate> activeSensorsToControlledUnitsMap) {
        // Orders units by ascending index using explicit comparisons, which, unlike subtracting
        // the indices, cannot overflow.
        Comparator<IPrintUnitFacade> comparator = new Comparator<IPrintUnitFacade>() {
            @Override
            public int compare(IPrintUnitFacade pu1, IPrintUnitFacade pu2) {
                // pu1 smaller than pu2
                if (pu1.getIndex() < pu2.getIndex()) {
                    return -1;
                }
                // pu1 bigger than pu2
                else if (pu1.getIndex() > pu2.getIndex()) {
                    return 1;
                }

                // equal
                return 0;
            }
        };
        SensorDelegate referenceSensor;
        // Sorts a copy of the keys on every call, so the passed map is not reordered, and only
        // units present in the map count as neighbours. Example: keys with indices 3, 1 and 5 sort
        // to 1, 3, 5. Unit 3 then gets the sensor of unit 1, unit 5 gets the sensor of unit 3, and
        // unit 1 gets null.
        List<IPrintUnitFacade> printUnitFacades = new ArrayList<IPrintUnitFacade>(activeSensorsToControlledUnitsMap.keySet());
        Collections.sort(printUnitFacades, comparator);
        // indexOf matches by equals. A unit not in the list yields -1 and therefore, like index 0,
        // a null reference.
        int index = printUnitFacades.indexOf(printUnitFacade);
        if (index > 0) {
            IPrintUnitFacade referencePrintUnit = printUnitFacades.get(index - 1);
            referenceSensor = activeSensorsToControlledUnitsMap.get(referencePrintUnit);
        } else {
            referenceSensor = null;
        }
        return referenceSensor;
    }

    private AssistantForCylinderCylinderMeasurement(Map<IPrintUnitFacade, SensorDelegate> referenceSensors) {
        this.referenceSensors = referenceSensors;
    }

    @Override
    public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, SensorDelegate sensor) {
        if (referenceSensors.containsKey(unit)) {
            // The passed sensor, the one measuring the unit itself, goes first, and the stored
            // reference sensor goes second.
            return new SupplyByTwoSensorsForCylinderCylinderMeasurement(sensor, referenceSensors.get(unit));
        }
        return new SupplyBySingleSensor(sensor);
    }

    @Override
    public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, SensorDelegate sensor) {
        return parameterLookupForSensorDefault;
    }

    @Override
    public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, SensorDelegate sensor) {
        return new ParameterLookupForControlUnitDefault(controlUnit);
    }

}
