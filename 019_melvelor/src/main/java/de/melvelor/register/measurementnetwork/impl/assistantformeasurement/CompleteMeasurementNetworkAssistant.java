/*
 * Chooses the assistant that decides, for each control unit and sensor, which sensors supply
 * measurements and which parameter lookups apply. The factory tries the special setups in a fixed
 * order. If none applies, it falls back to an assistant in which each sensor supplies alone and
 * uses default lookups.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.measurementnetwork.impl.MeasurementRelations;

public abstract class CompleteMeasurementNetworkAssistant {
    
    /**
     * A single-sensor supply whose sensor is null, shared by all users of this constant.
     */
    public static SupplyBySensorsPerMachineComponent NO_SENSOR = new SupplyBySingleSensor(null);
    
    /**
     * One default sensor lookup per assistant; it has no fields, so subclasses and the fallback
     * reuse it for every unit.
     */
    protected final ParameterLookupForSensor parameterLookupForSensorDefault = new ParameterLookupForSensorDefault();    

    public abstract SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, SensorDelegate sensor); 

    public abstract ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, SensorDelegate sensor);

    public abstract ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, SensorDelegate sensor);
    
    /**
     * The order is web-web-n, then cylinder-cylinder, then backside print unit. The first factory
     * that returns non-null wins, so a setup matching several gets only the earliest. The
     * web-web-n check reads the active-sensors map, while the other two read the map of units
     * measured by sensors.
     */
    public static CompleteMeasurementNetworkAssistant create(MeasurementRelations measurementRelations) {

        CompleteMeasurementNetworkAssistant assistantForWebWebNMeasurement = AssistantForWebWebNMeasurement.createAssistantForWebWebNMeasurementIfRequired(
                measurementRelations.getActiveSensorsToControlledUnitsMap());

        if (assistantForWebWebNMeasurement != null) {
            return assistantForWebWebNMeasurement;
        }

        CompleteMeasurementNetworkAssistant assistantForCylinderCylinderMeasurement = AssistantForCylinderCylinderMeasurement.createAssistantForCylinderCylinderMeasurementIfRequired(
                measurementRelations.getControlledUnitMeasuredBySensorMap());

        if (assistantForCylinderCylinderMeasurement != null) {
            return assistantForCylinderCylinderMeasurement;
        }            

        CompleteMeasurementNetworkAssistant assistantForBacksidePrintunitMeasurement = AssistantForBacksidePrintunitMeasurement.createAssistantForBacksidePrintunitMeasurementIfRequired(
                measurementRelations.getControlledUnitMeasuredBySensorMap());

        if (assistantForBacksidePrintunitMeasurement != null) {
            return assistantForBacksidePrintunitMeasurement;
        }

        // Fallback: no sensors are paired, every sensor lookup is the shared default, and each
        // control-unit lookup reads the unit directly.
        return new CompleteMeasurementNetworkAssistant() {

            @Override
            public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, SensorDelegate sensor) {
                return parameterLookupForSensorDefault;
            }

            @Override
            public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, SensorDelegate sensor) {
                return new SupplyBySingleSensor(sensor);
            }

            @Override
            public ParameterLookupForControlUnit getParameterLookupForControlUnit(
                    IPrintUnitFacade controlUnit, SensorDelegate sensor) {
                return new ParameterLookupForControlUnitDefault(controlUnit);
            }
                
        };
    }
}
