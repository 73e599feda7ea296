/*
 * Answers every sensor-parameter query with values fixed at construction and ignores the print
 * unit passed in. The web-web-n assistant uses it so that participating sensors see the fake mark
 * field and fixed settings, whichever unit asks.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;

import java.util.Collection;

class ParameterLookupForSensorFixedParameters implements ParameterLookupForSensor {

    
    private final IPartialMarkFieldFacade partialMarkField;
    /**
     * Returned as is, not copied, so callers share this list with anything else built from it,
     * such as a RequiredMarks given the same instance.
     */
    private final Collection<IMark> requiredMarksInExpectedOrder;
    private final MeasuringMethod measuringMethod;
    /**
     * Fixed at construction, so a later change to a unit's gate-tracking flag is not seen here.
     */
    private final AutomaticGateTracking automaticGateTracking;
    
    ParameterLookupForSensorFixedParameters(IPartialMarkFieldFacade partialMarkField,
            Collection<IMark> requiredMarksInExpectedOrder, MeasuringMethod measuringMethod,
            AutomaticGateTracking automaticGateTracking) {
        this.partialMarkField = partialMarkField;
        this.requiredMarksInExpectedOrder = requiredMarksInExpectedOrder;
        this.measuringMethod = measuringMethod;
        this.automaticGateTracking = automaticGateTracking;
    }

    /**
     * Every unit, even null, yields the same field.
     */
    public IPartialMarkFieldFacade getPartialMarkField(IPrintUnitFacade printUnit) {
        return partialMarkField;
    }

    public Collection<IMark> getRequiredMarksInExpectedOrder(IPrintUnitFacade printUnit) {
        return requiredMarksInExpectedOrder;
    }

    public MeasuringMethod getMeasuringMethod(IPrintUnitFacade printUnit) {
        return measuringMethod;
    }

    public AutomaticGateTracking getAutomaticGateTracking(IPrintUnitFacade printUnit) {
        return automaticGateTracking;
    }
}
