/*
 * Defines what an assistant answers for each controlled print unit and its sensor: which sensors
 * supply the measurement, and how sensor and control-unit parameters are looked up. create first
 * hands the measurement relations' unit-to-sensor map to the cylinder-cylinder factory. Only if
 * that returns null does it fall back to an anonymous default that serves every unit by its own
 * single sensor with default lookups.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.measurementnetwork.impl.MeasurementRelations;

public abstract class CompleteMeasurementNetworkAssistant {

    /**
     * A supply wrapping a null sensor: its getSupplyingSensors set is empty and getMasterSensor is
     * null, for use where a supply must name no sensor.
     */
    public static SupplyBySensorsPerMachineComponent NO_SENSOR = new SupplyBySingleSensor(null);

    /**
     * One instance per assistant, handed out for every unit; its class holds no fields, so sharing
     * it carries no per-unit state.
     */
    protected final ParameterLookupForSensor parameterLookupForSensorDefault = new ParameterLookupForSensorDefault();

    abstract public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext);

    abstract public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext);

    abstract public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext);

    public static CompleteMeasurementNetworkAssistant create(MeasurementRelations measurementRelations) {
        CompleteMeasurementNetworkAssistant assistantForCylinderCylinderMeasurement
                = AssistantForCylinderCylinderMeasurement.createAssistantForCylinderCylinderMeasurementIfRequired(
                        measurementRelations.getControlledUnitMeasuredBySensorMap()
                );
        if (assistantForCylinderCylinderMeasurement != null) {
            return assistantForCylinderCylinderMeasurement;
        }
        // Gives every unit the same answers that the cylinder-cylinder assistant gives to units it
        // has no reference for.
        return new CompleteMeasurementNetworkAssistant() {
            @Override
            public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext) {
                return parameterLookupForSensorDefault;
            }

            @Override
            public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext) {
                return new SupplyBySingleSensor(sensor);
            }

            @Override
            public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, Sensor sensor, IJobContext jobContext) {
                return new ParameterLookupForControlUnitDefault(controlUnit);
            }
        };
    }

}
