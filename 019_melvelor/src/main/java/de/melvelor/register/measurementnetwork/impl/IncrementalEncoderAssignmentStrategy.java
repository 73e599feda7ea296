/*
 * Strategy interface that chooses which incremental encoder configuration supplies positions to a
 * given sensor, using the print unit container for context.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;

interface IncrementalEncoderAssignmentStrategy  {
	
	IncrementalEncoderConfiguration getIncrementalEncoderConfiguration (SensorDelegate sensor, IPrintUnitContainerFacade printUnitContainerFacade);
	
}
