/*
 * Lets code outside this package obtain the package-private default lookups; each call builds a
 * new instance.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;

public class ParameterLookupFactory {

    public static ParameterLookupForControlUnit createParameterForControlUnitDefault(IPrintUnitFacade controlUnit) {
        return new ParameterLookupForControlUnitDefault(controlUnit);
    }

    /**
     * Returns a new object on each call, although the default keeps no state.
     */
    public static ParameterLookupForSensor createParameterForSensorDefault() {
        return new ParameterLookupForSensorDefault();
    }
}
