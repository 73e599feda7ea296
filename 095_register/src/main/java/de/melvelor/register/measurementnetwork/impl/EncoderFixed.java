package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

/**
 * Gives every sensor the same incremental encoder: the configuration stored under the index passed
 * at construction. The facade is asked again on every call, so nothing is cached here.
 */
class EncoderFixed implements IncrementalEncoderAssignmentStrategy {
	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	private final int indexOfAssignedEncoder;

	EncoderFixed(IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade, int
			indexOfAssignedEncoder) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
		this.indexOfAssignedEncoder = indexOfAssignedEncoder;
	}

	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderConfiguration(Sensor sensor, IPrintUnitContainerFacade
			printUnitContainerFacade) {
		// Sensor and unit container are ignored. Whether an unknown index yields null or throws
		// depends on the facade.
		return incrementalEncoderConfigurationFacade.getConfiguration(indexOfAssignedEncoder);
	}

	@Override
	public String toString() {
		return "[EncoderFixed(" +
				"indexOfAssignedEncoder=" + indexOfAssignedEncoder +
				")" +
				"]";
	}
}
