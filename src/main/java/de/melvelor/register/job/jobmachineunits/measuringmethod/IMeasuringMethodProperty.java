/*
 * Lists the allowed measuring methods, reads the current one, and sets either a given method or a
 * default chosen by the implementation.
 */
package de.melvelor.register.job.jobmachineunits.measuringmethod;

import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.Collection;

public interface IMeasuringMethodProperty {
	public Collection<MeasuringMethod> getValidMeasuringMethods();
	public void setDefaultMeasuringMethod();
	public void setMeasuringMethod(MeasuringMethod method);
	public MeasuringMethod getMeasuringMethod();
	
}
