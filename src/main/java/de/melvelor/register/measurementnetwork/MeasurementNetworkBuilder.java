package de.melvelor.register.measurementnetwork;

import de.melvelor.register.job.jobcontext.IJobContext;

//TODO Strategy to get a solution if this is not complete! Interface is missing.
public interface MeasurementNetworkBuilder {
	// TODO This works properly only if we don't do it for a V2User, if the master run was and if all sensor-biased component settings are disabled, just like some whole page format settings, which might be not really part of a job context.
	/**
	 * Creates a MeasurementNetwork object from the given job context.
	 * 
	 * @param jobContext
	 * @return
	 */
	MeasurementNetwork buildMeasurementNetwork(IJobContext jobContext);
	
	/**
	 * This contains finally all parameters which the measuring network looks up for to configure sensor and processor plus controller for measuring
	 * 
	 * @param network
	 * @param jobContext
	 * @return
	 */
	SensorsWithParameterSets getSensorParameterSetsFor(CompleteMeasurementNetwork network, IJobContext jobContext);
}
