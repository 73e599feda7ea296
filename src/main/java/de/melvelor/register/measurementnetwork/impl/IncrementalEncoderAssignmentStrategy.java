package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;

/**
 * Decides which encoder configuration supplies positions to a sensor. Implementations may ignore
 * either argument.
 */
interface IncrementalEncoderAssignmentStrategy {

	IncrementalEncoderConfiguration getIncrementalEncoderConfiguration(SensorDelegate sensor, IPrintUnitContainerFacade printUnitContainerFacade);
	
}
