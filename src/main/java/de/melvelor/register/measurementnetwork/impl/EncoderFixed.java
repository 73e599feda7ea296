/*
 * Encoder assignment strategy that ignores both the sensor and the print units and always returns
 * the facade's configuration at an index fixed at construction.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;

class EncoderFixed implements IncrementalEncoderAssignmentStrategy {

	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	private final int indexOfAssignedEncoder;
	
	EncoderFixed(IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade, 
			int indexOfAssignedEncoder) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
		this.indexOfAssignedEncoder = indexOfAssignedEncoder;
	}

	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderConfiguration(Sensor sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		// Both arguments are unused; every sensor gets the same configuration for the same index.
		return incrementalEncoderConfigurationFacade.getConfiguration(indexOfAssignedEncoder);
	}
	
	@Override
	public String toString() {
		return "[" + EncoderFixed.class.getSimpleName() + "(" + "indexOfAssignedEncoder=" + indexOfAssignedEncoder + ")]";
	}
}
