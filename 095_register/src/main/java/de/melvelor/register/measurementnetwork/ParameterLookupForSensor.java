/*
 * Declares per-sensor settings answered for one print unit. The partial mark field and the
 * required marks also depend on the job context, while the measuring method and the automatic gate
 * tracking depend on the unit alone.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensor;

public interface ParameterLookupForSensor {
	IPartialMarkFieldFacade getPartialMarkField(IPrintUnitFacade printUnit, IJobContext jobContext);
	RequiredMarksForSensor getRequiredMarksInExpectedOrder(IPrintUnitFacade printUnit, IJobContext jobContext);
	MeasuringMethod getMeasuringMethod(IPrintUnitFacade printUnit);
	AutomaticGateTracking getAutomaticGateTracking(IPrintUnitFacade printUnit);
}
