/*
 * Gives the default answers to the per-sensor parameter questions, all read at call time from the
 * job context or the print unit's measurement settings. The partial mark field comes from the
 * job's mark-field assignment for the unit, and the required marks are built by
 * RequiredMarksForSensorFactory. The measuring method and automatic gate tracking come from the
 * unit's measurement entity. The class keeps no state, so one instance serves all units.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensor;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensorFactory;

class ParameterLookupForSensorDefault implements ParameterLookupForSensor {

    @Override
    public IPartialMarkFieldFacade getPartialMarkField(IPrintUnitFacade printUnit, IJobContext jobContext) {
        return jobContext.getMarkfieldAssignment().getPartialMarkFieldListenable(printUnit).readAdmitNullValue();
    }

    @Override
    public RequiredMarksForSensor getRequiredMarksInExpectedOrder(IPrintUnitFacade printUnit, IJobContext jobContext) {
        return RequiredMarksForSensorFactory.createRequiredMarksForSensor(printUnit, jobContext);
    }

    @Override
    public MeasuringMethod getMeasuringMethod(IPrintUnitFacade printUnit) {
        // Reads the same item as ParameterLookupForControlUnitDefault.getMeasuringMethod, so both
        // lookups report the same method for a unit.
        return printUnit.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable()
                .readAdmitNullValue();
    }

    @Override
    public AutomaticGateTracking getAutomaticGateTracking(IPrintUnitFacade printUnit) {
        ItemBoolean gateTrackingItem = printUnit.getPrintUnitEntity().getMeasurementEntity()
                .getAutomaticGateTrackingItem();
        // The stored boolean maps true to ON and false to OFF.
        return gateTrackingItem.getValueListenable().readAdmitNullValue() ? AutomaticGateTracking.ON : AutomaticGateTracking.OFF;
    }
}
