/*
 * Contract for choosing which incremental encoder configuration supplies positions to a sensor,
 * given the print units of the job. Implementations here return a fixed index, the fix colour
 * unit's encoder or the encoder of the own or preceding active unit.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;

interface IncrementalEncoderAssignmentStrategy {

	IncrementalEncoderConfiguration getIncrementalEncoderConfiguration(Sensor sensor, IPrintUnitContainerFacade printUnitContainerFacade);
	
}
