/*
 * Chooses the incremental encoder for any sensor from the container's fix-colour print unit. That
 * unit's own single encoder is used when one is configured, otherwise the central encoder.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

class EncoderOfFixColourUnit implements IncrementalEncoderAssignmentStrategy {
	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;

	EncoderOfFixColourUnit(IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
	}

	@Override
	public IncrementalEncoderConfiguration
	getIncrementalEncoderConfiguration(Sensor sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		// The sensor argument is not used; the choice depends only on the container.
		IPrintUnitFacade fixColourPrintUnitFacade = printUnitContainerFacade.getFixColourPrintUnitFacade();
		// A missing fix-colour unit, or one without a single encoder, falls back to the central
		// encoder. For example, a fix-colour unit at index 3 with no entry for 3 gets the central
		// one.
		if (fixColourPrintUnitFacade != null) {
			IncrementalEncoderConfiguration result = incrementalEncoderConfigurationFacade
					.getConfigurationForSingleEncoderMeasuringUnit(fixColourPrintUnitFacade.getIndex());
			if (result != null) {
				return result;
			}
		}
		return incrementalEncoderConfigurationFacade.getConfigurationForCentralEncoder();
	}

	@Override
	public String toString() {
		return "[EncoderOfFixColourUnit]";
	}
}
