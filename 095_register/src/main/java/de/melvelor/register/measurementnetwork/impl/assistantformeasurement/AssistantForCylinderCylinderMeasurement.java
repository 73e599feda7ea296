/*
 * Decides, from the map of controlled print units to their measuring sensors, whether any unit
 * needs cylinder-cylinder measurement, and builds an assistant that pairs each such unit with the
 * sensor of the unit just before it. The static factory walks every unit, skips those without the
 * flag, and asks getReferenceSensor for the predecessor's sensor. Only units with a found
 * reference enter the map. If none do, the factory returns null so the caller can fall back.
 * Afterwards getSupplyBySensors hands out a two-sensor supply for mapped units and a single-sensor
 * supply otherwise, while parameter lookups use the defaults.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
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

class AssistantForCylinderCylinderMeasurement extends CompleteMeasurementNetworkAssistant {

    private static final Logger log = Logger.getLogger(AssistantForCylinderCylinderMeasurement.class);

    /**
     * Keys are only flagged units whose predecessor was found, and values are that predecessor's
     * sensor. It is filled once by the factory and never changed by this class.
     */
    private final Map<IPrintUnitFacade, Sensor> referenceSensors;

    /**
     * Returns null rather than an assistant with an empty map, so
     * CompleteMeasurementNetworkAssistant.create can tell that nothing needs this and build its
     * plain default instead.
     */
    static CompleteMeasurementNetworkAssistant createAssistantForCylinderCylinderMeasurementIfRequired(
            Map<IPrintUnitFacade, Sensor> controlledUnitMeasuredBySensorMap) {
        Map<IPrintUnitFacade, Sensor> referenceSensors = new HashMap<>();
        log.debug("Beginning to check whether cylinder-cylinder measurement will be activated.");
        for (IPrintUnitFacade printUnitFacade : controlledUnitMeasuredBySensorMap.keySet()) {
            log.debug("Check print unit " + printUnitFacade);
            if (!printUnitFacade.isCylinderCylinderMeasurement()) {
                log.debug("Not configured for cylinder-cylinder measurement: " + printUnitFacade);
                continue;
            }
            log.debug("Print unit found for cylinder-cylinder measurement: " + printUnitFacade);
            // The predecessor is searched among all keys of the input map, flagged or not.
            Sensor referenceSensor = getReferenceSensor(printUnitFacade, controlledUnitMeasuredBySensorMap);
            if (referenceSensor != null) {
                referenceSensors.put(printUnitFacade, referenceSensor);
                continue;
            }
            // A flagged unit with the lowest index has no predecessor, gets no entry, and is later
            // served by its single sensor.
            log.debug("No reference sensor for print unit " + printUnitFacade + " found. Wrong configuration.");
        }
        if (referenceSensors.size() > 0) {
            return new AssistantForCylinderCylinderMeasurement(referenceSensors);
        }
        log.debug("No reference unit for cylinder-cylinder measurement found. Do not activate this function.");
        return null;
    }

    /**
     * Sorts all keys by ascending getIndex and returns the sensor mapped to the entry just before
     * printUnitFacade. Example: for units with indexes 4, 1 and 3, asking for unit 3 gives the
     * sorted list 1, 3, 4 and position 1, so unit 1's sensor is returned; asking for unit 1 gives
     * position 0 and null. The list is rebuilt and sorted on each call.
     */
    private static Sensor getReferenceSensor(IPrintUnitFacade printUnitFacade, Map<IPrintUnitFacade, Sensor> activeSensorsToControlledUnitsMap) {
        Comparator<IPrintUnitFacade> comparator = new Comparator<IPrintUnitFacade>() {
            @Override
            public int compare(IPrintUnitFacade pu1, IPrintUnitFacade pu2) {
                if (pu1.getIndex() < pu2.getIndex()) {
                    return -1;
                }
                if (pu1.getIndex() > pu2.getIndex()) {
                    return 1;
                }
                return 0;
            }
        };
        List<IPrintUnitFacade> printUnitFacades = new ArrayList<>(activeSensorsToControlledUnitsMap.keySet());
        Collections.sort(printUnitFacades, comparator);
        // indexOf matches by equals; the caller only passes keys of this map, so the position is
        // found.
        int index = printUnitFacades.indexOf(printUnitFacade);
        Sensor referenceSensor;
        if (index > 0) {
            IPrintUnitFacade referencePrintUnit = printUnitFacades.get(index - 1);
            referenceSensor = activeSensorsToControlledUnitsMap.get(referencePrintUnit);
        } else {
            referenceSensor = null;
        }
        return referenceSensor;
    }

    private AssistantForCylinderCylinderMeasurement(Map<IPrintUnitFacade, Sensor> referenceSensors) {
        this.referenceSensors = referenceSensors;
    }

    @Override
    public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext) {
        // The incoming sensor becomes master and the stored predecessor sensor the reference;
        // unmapped units get the same answer as in the default assistant.
        if (referenceSensors.containsKey(unit)) {
            return new SupplyByTwoSensorsForCylinderCylinderMeasurement(sensor, referenceSensors.get(unit));
        }
        return new SupplyBySingleSensor(sensor);
    }

    @Override
    public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext) {
        return parameterLookupForSensorDefault;
    }

    @Override
    public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, Sensor sensor, IJobContext jobContext) {
        return new ParameterLookupForControlUnitDefault(controlUnit);
    }
}
