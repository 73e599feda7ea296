/*
 * Static entry points create the same default lookups the assistants use: a control-unit lookup
 * bound to the given unit, and a new field-less sensor lookup. Through them, code outside this
 * package can obtain these package-private classes.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;

/**
 * Creates the default parameter lookups for control units and sensors.
 *
 */
public class ParameterLookupFactory {

    public static ParameterLookupForControlUnit createParameterForControlUnitDefault(IPrintUnitFacade controlUnit) {
        return new ParameterLookupForControlUnitDefault(controlUnit);
    }

    public static ParameterLookupForSensor createParameterForSensorDefault() {
        return new ParameterLookupForSensorDefault();
    }

}
