/*
 * Supplies sensor parameters for a print unit from two sources: the partial mark field and the
 * required marks come from the job context, while the measuring method and automatic gate tracking
 * come from the unit's measurement configuration. It has no fields, so one instance can serve
 * every unit and job.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensor;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensorFactory;

class ParameterLookupForSensorDefault implements ParameterLookupForSensor {

    @Override
    public IPartialMarkFieldFacade getPartialMarkField(IPrintUnitFacade printUnit, IJobContext jobContext) {
        // The mark field is looked up per print unit in the job's mark field assignment and
        // returned as read, with no fallback.
        IPartialMarkFieldFacade partialMarkField = jobContext.getMarkfieldAssignment().getPartialMarkFieldListenable(printUnit)
                .readAdmitNullValue();
        return partialMarkField;
    }

    @Override
    public RequiredMarksForSensor getRequiredMarksInExpectedOrder(IPrintUnitFacade printUnit, IJobContext jobContext) {
        // Building the required marks in their expected order is left entirely to
        // RequiredMarksForSensorFactory.
        return RequiredMarksForSensorFactory.createRequiredMarksForSensor(printUnit, jobContext);
    }

    @Override
    public MeasuringMethod getMeasuringMethod(IPrintUnitFacade printUnit) {
        return printUnit.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue();
    }

    @Override
    public AutomaticGateTracking getAutomaticGateTracking(IPrintUnitFacade printUnit) {
        // Read as a Boolean object, so an unset value reaches the mapping below without being
        // unboxed.
        Boolean automaticGateTracking = printUnit.getPrintUnitEntity().getMeasurementEntity().getAutomaticGateTrackingItem().getValueListenable().readAdmitNullValue();
        // True maps to ON, false or no value to OFF; no other state is produced.
        return Boolean.TRUE.equals(automaticGateTracking) ? AutomaticGateTracking.ON : AutomaticGateTracking.OFF;
    }

}
