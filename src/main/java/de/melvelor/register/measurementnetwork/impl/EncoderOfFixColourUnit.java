/*
 * Encoder assignment strategy that gives every sensor the encoder measuring the fix colour print
 * unit. It falls back to the central encoder when no fix colour unit exists or that unit has no
 * single encoder configured.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

class EncoderOfFixColourUnit implements IncrementalEncoderAssignmentStrategy {

	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	

	EncoderOfFixColourUnit(IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
	}

	
	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderConfiguration(Sensor sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		IPrintUnitFacade fixColourPrintUnitFacade = printUnitContainerFacade.getFixColourPrintUnitFacade();
		
		// Each failure, a null fix colour unit or a null single-encoder configuration, leads to
		// the central encoder.
		if (fixColourPrintUnitFacade != null) {
			IncrementalEncoderConfiguration result = incrementalEncoderConfigurationFacade.getConfigurationForSingleEncoderMeasuringUnit(fixColourPrintUnitFacade.getIndex());
			if (result != null) {
				return result;
			}
		}
	
		return incrementalEncoderConfigurationFacade.getConfigurationForCentralEncoder();
	}
	
	
	@Override
	public String toString() {
		return "[" + EncoderOfFixColourUnit.class.getSimpleName() + "]";
	}
}
