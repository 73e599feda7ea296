/*
 * Decides whether backside print-unit measurement applies and, if so, supplies sensors for it. The
 * static factory scans a map from controlled print unit to measuring sensor for a MASTER and a
 * SLAVE role. It builds an instance only when both roles were found and otherwise returns null.
 * Once built, the master unit is supplied by both sensors together, while every other unit keeps
 * its own single sensor.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This assistant is used for backside-print-unit measurement.
 *
 */
class AssistantForBacksidePrintunitMeasurement extends CompleteMeasurementNetworkAssistant {

    private static final Logger log = Logger.getLogger(AssistantForBacksidePrintunitMeasurement.class);

    /**
     * Neither sensor is null in a constructed instance, because the factory returns null instead
     * of constructing when either one is missing.
     */
    private final SensorDelegate masterSensor;

    private final SensorDelegate slaveSensor;

    /**
     * Factory-method to ensure that backside-print-unit measurement is only activated if both a master and a slave unit are present.
     * 
     * @param controlledUnitMeasuredBySensorMap
     *            a map of the controlling units to the measuring sensors
     * @return the assistant or null if master or slave is missing
     */
    static CompleteMeasurementNetworkAssistant createAssistantForBacksidePrintunitMeasurementIfRequired(
            Map<IPrintUnitFacade, SensorDelegate> controlledUnitMeasuredBySensorMap) {
        SensorDelegate masterSensor = null;
        SensorDelegate slaveSensor = null;
        log.debug("Beginning to check whether backside-printunit measurement will be activated.");
        // If several units carry the same role, the one visited last wins, in the map's key-set
        // order. Units with any other role are only logged.
        for (IPrintUnitFacade printUnitFacade : controlledUnitMeasuredBySensorMap.keySet()) {
            log.debug("Check print unit " + printUnitFacade);
            if (printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) {
                log.debug("Master found for backside-printunit measurement: " + printUnitFacade);
                masterSensor = controlledUnitMeasuredBySensorMap.get(printUnitFacade);
            } else if (printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)) {
                log.debug("Slave found for backside-printunit measurement: " + printUnitFacade);
                slaveSensor = controlledUnitMeasuredBySensorMap.get(printUnitFacade);
            } else {
                log.debug("Not configured for backside-printunit measurement: " + printUnitFacade);
            }
        }
        if (masterSensor == null || slaveSensor == null) {
            log.debug("No reference unit for backside-printunit measurement found. Do not activate this function.");
            return null;
        } else {
            return new AssistantForBacksidePrintunitMeasurement(masterSensor, slaveSensor);
        }
    }

    /**
     * Private so that construction always goes through the factory's presence check.
     */
    private AssistantForBacksidePrintunitMeasurement(SensorDelegate masterSensor, SensorDelegate slaveSensor) {
        this.masterSensor = masterSensor;
        this.slaveSensor = slaveSensor;
    }

    @Override
    public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, SensorDelegate sensor) {
        // For the master unit the passed sensor is ignored in favour of the stored master and
        // slave pair. The slave unit falls through and is supplied by its own sensor alone.
        if (unit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) {
            return new SupplyBySensorsForBacksidePrintunitMeasurement(masterSensor, slaveSensor);
        }
        return new SupplyBySingleSensor(sensor);
    }

    @Override
    public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, SensorDelegate sensor) {
        // Both parameter lookups ignore the backside role, so only the sensor supply differs for
        // units in this measurement.
        return parameterLookupForSensorDefault;
    }

    @Override
    public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, SensorDelegate sensor) {
        return new ParameterLookupForControlUnitDefault(controlUnit);
    }

}
