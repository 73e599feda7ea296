/*
 * Decides, from the map of controlled print units to their sensors, whether cylinder-cylinder
 * measurement is used, and if so serves sensor supplies that pair a unit's own sensor with a
 * reference sensor. The static factory walks every unit flagged for that measurement and takes the
 * sensor of the unit ranked just before it by index as that unit's reference. It builds an
 * assistant only when at least one such pair exists; otherwise it returns null so the caller falls
 * back to a plain assistant. Units without a pair get a single sensor, as in the default.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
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
 * Helper class for the Measurement Network for print units configured for
 * <em>cylinder-cylinder measurement</em>.
 */
class AssistantForCylinderCylinderMeasurement extends CompleteMeasurementNetworkAssistant {

    private static final Logger log = Logger.getLogger(AssistantForCylinderCylinderMeasurement.class);

    /**
     * Maps each print unit that has a reference to the sensor of its preceding unit; only units
     * with a non-null reference are keys, and the map is never empty, because the constructor is
     * reached only when at least one pair was found.
     */
    private final Map<IPrintUnitFacade, Sensor> referenceSensors;

    /**
     * Creates for those print units which are configured for cylinder-cylinder
     * measurement a reference sensor map.
     * 
     * @param controlledUnitMeasuredBySensorMap see
     *        {@linkplain MeasurementRelations}
     * @return Null if no print unit is configured for
     *         <em>Cylinder-Cylinder-Measurement</em>
     */
    static CompleteMeasurementNetworkAssistant createAssistantForCylinderCylinderMeasurementIfRequired(
            Map<IPrintUnitFacade, Sensor> controlledUnitMeasuredBySensorMap) {

        // Filled completely before construction and then handed to the new assistant as its own
        // map.
        final Map<IPrintUnitFacade, Sensor> referenceSensors = new HashMap<IPrintUnitFacade, Sensor>();
        log.debug("Beginning to check whether cylinder-cylinder measurement will be activated.");
        for (IPrintUnitFacade printUnitFacade : controlledUnitMeasuredBySensorMap.keySet()) {
            log.debug("Check print unit " + printUnitFacade);
            // Units not flagged are skipped entirely, so they never get a reference even when a
            // neighbour exists.
            boolean isCylinderCylinderMeasurementActivated = printUnitFacade.isCylinderCylinderMeasurement();
            if (!isCylinderCylinderMeasurementActivated) {
                log.debug("Not configured for cylinder-cylinder measurement: " + printUnitFacade);
                continue;
            }
            log.debug("Print unit found for cylinder-cylinder measurement: " + printUnitFacade);
            Sensor referenceSensor = getReferenceSensor(printUnitFacade, controlledUnitMeasuredBySensorMap);
            // A flagged unit with the lowest index, or whose predecessor maps to a null sensor,
            // gets no entry; it is only logged and later receives a single-sensor supply.
            if (referenceSensor != null) {
                referenceSensors.put(printUnitFacade, referenceSensor);
            } else {
                log.debug("No reference sensor for print unit " + printUnitFacade + " found. Wrong configuration.");
            }
        }
        // Null rather than an empty assistant signals that the feature is off;
        // CompleteMeasurementNetworkAssistant.create relies on this to choose its default.
        if (referenceSensors.size() > 0) {
            return new AssistantForCylinderCylinderMeasurement(referenceSensors);
        }
        log.debug("No reference unit for cylinder-cylinder measurement found. Do not activate this function.");
        return null;
    }

    /**
     * @return If there is no reference sensor available "null".
     */
    private static Sensor getReferenceSensor(IPrintUnitFacade printUnitFacade,
            Map<IPrintUnitFacade, Sensor> activeSensorsToControlledUnitsMap) {
        // Orders units ascending by getIndex; units with equal index compare as 0, so which of
        // them comes first then depends on the key set's iteration order.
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

        // The whole key set is sorted on each call, so the neighbour is chosen among all
        // controlled units, flagged or not. Example: units with index 1, 2 and 4 sort to [1, 2,
        // 4]; unit 4 sits at position 2, so the sensor of unit 2 is returned.
        List<IPrintUnitFacade> printUnitFacades = new ArrayList<IPrintUnitFacade>(activeSensorsToControlledUnitsMap.keySet());
        Collections.sort(printUnitFacades, comparator);
        // Position 0 means there is no predecessor; -1, for a unit that is not a key, also ends in
        // the null branch.
        int index = printUnitFacades.indexOf(printUnitFacade);
        final Sensor referenceSensor;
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
        // Only units with a stored reference get the two-sensor supply, and the sensor passed in
        // becomes its master.
        if (referenceSensors.containsKey(unit)) {
            return new SupplyByTwoSensorsForCylinderCylinderMeasurement(sensor, referenceSensors.get(unit));
        }
        return new SupplyBySingleSensor(sensor);
    }

    @Override
    public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext) {
        // Returns the shared default lookup, the same one the fallback assistant returns.
        return parameterLookupForSensorDefault;
    }

    @Override
    public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, Sensor sensor, IJobContext jobContext) {
        return new ParameterLookupForControlUnitDefault(controlUnit);
    }

}
