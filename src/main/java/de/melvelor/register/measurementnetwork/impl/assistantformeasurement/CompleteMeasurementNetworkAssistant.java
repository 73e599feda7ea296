/*
 * Defines how sensors and parameter lookups are supplied per print unit while the measurement
 * network is assembled, and picks the concrete assistant. The factory first asks the
 * cylinder-cylinder assistant. Only if that yields null does it return an anonymous default. The
 * default gives each unit a single-sensor supply, the shared sensor lookup and a fresh
 * control-unit lookup.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.measurementnetwork.impl.MeasurementRelations;

/**
 * Helper class providing the sensor supply and parameter lookups used when
 * constructing the measurement network.
 * 
 */
public abstract class CompleteMeasurementNetworkAssistant {

    /**
     * A single-sensor supply that wraps no sensor, held as one instance shared by all users.
     */
    public static SupplyBySensorsPerMachineComponent NO_SENSOR = new SupplyBySingleSensor(null);

    /**
     * Created once per assistant and returned on every call, so all units served by one assistant
     * share this field-less sensor lookup.
     */
    protected final ParameterLookupForSensor parameterLookupForSensorDefault = new ParameterLookupForSensorDefault();

    public abstract SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext);

    public abstract ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext);

    public abstract ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, Sensor sensor,
            IJobContext jobContext);

    /**
     * Reads the map of controlled units to sensors from the relations; the assistant returned is
     * never null.
     */
    public static CompleteMeasurementNetworkAssistant create(MeasurementRelations measurementRelations) {
        CompleteMeasurementNetworkAssistant assistantForCylinderCylinderMeasurement = AssistantForCylinderCylinderMeasurement
                .createAssistantForCylinderCylinderMeasurementIfRequired(measurementRelations.getControlledUnitMeasuredBySensorMap());
        if (assistantForCylinderCylinderMeasurement != null) {
            return (assistantForCylinderCylinderMeasurement);
        }
        return new CompleteMeasurementNetworkAssistant() {

            @Override
            public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext) {
                return parameterLookupForSensorDefault;
            }

            @Override
            public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, Sensor sensor, IJobContext jobContext) {
                // A new supply is built on each call around the sensor passed in; the unit and job
                // context are not consulted.
                return new SupplyBySingleSensor(sensor);
            }

            @Override
            public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit, Sensor sensor,
                    IJobContext jobContext) {
                return new ParameterLookupForControlUnitDefault(controlUnit);
            }

        };
    }

}
