/*
 * Derives each sensor parameter from the given print unit at call time. The partial mark field and
 * the ordered marks come from the unit's required marks, and the measuring method comes from its
 * measuring-method property.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;

import java.util.Collection;

class ParameterLookupForSensorDefault implements ParameterLookupForSensor {

    public IPartialMarkFieldFacade getPartialMarkField(IPrintUnitFacade printUnit) {
        return printUnit.getRequiredMarks().getPartialMarkField();
    }

    public Collection<IMark> getRequiredMarksInExpectedOrder(IPrintUnitFacade printUnit) {
        return printUnit.getRequiredMarks().getRequiredMarksInExpectedOrder();
    }

    public MeasuringMethod getMeasuringMethod(IPrintUnitFacade printUnit) {
        return printUnit.getMeasuringMethodProperty().getMeasuringMethod();
    }

    /**
     * Maps the unit's boolean getAutomatischeTornachfuehrung() onto the enum: true gives ON and
     * false gives OFF.
     */
    public AutomaticGateTracking getAutomaticGateTracking(IPrintUnitFacade printUnit) {
        return printUnit.getAutomatischeTornachfuehrung() 
                ? AutomaticGateTracking.ON 
                : AutomaticGateTracking.OFF;
    }
}
