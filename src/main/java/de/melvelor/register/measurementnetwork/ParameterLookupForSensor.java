package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensor;

/**
 * Comes from CompleteMeasurementNetwork.getParameterLookupForSensor. Each method answers for one
 * closed unit, because a sensor can measure several units (see
 * getControlledUnitsMeasuredBySensor).
 */
@SuppressWarnings("unused")
public interface ParameterLookupForSensor {
	/**
	 * Marks to measure in descending order.<br>
	 * In Audits, marks might get left out or in some situation virtual gate filling is used (Sets the expected mark positions to fixed width inside a measured gap) 
	 * 
	 * @return
	 */
	public RequiredMarksForSensor getRequiredMarksInExpectedOrder(IPrintUnitFacade closedUnit, IJobContext jobContext);
	public MeasuringMethod getMeasuringMethod(IPrintUnitFacade closedUnit);
	public AutomaticGateTracking getAutomaticGateTracking(IPrintUnitFacade closedUnit);
	public IPartialMarkFieldFacade getPartialMarkField(IPrintUnitFacade closedUnit, IJobContext jobContext);
}
