/*
 * Static entry point that builds the RequiredMarksForSensor implementation for one print unit and
 * job context, so callers depend only on the interface.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public class RequiredMarksForSensorFactory {

	public static RequiredMarksForSensor createRequiredMarksForSensor(IPrintUnitFacade printUnitFacade, IJobContext jobContext){
		return new RequiredMarksForSensorImpl(printUnitFacade, jobContext);
	}
}
