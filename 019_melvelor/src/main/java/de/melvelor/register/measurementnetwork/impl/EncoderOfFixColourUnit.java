/*
 * Gives every sensor the single encoder of the fix colour print unit, wherever the sensor is
 * mounted, and falls back to the central encoder when that is not available.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;

class EncoderOfFixColourUnit implements IncrementalEncoderAssignmentStrategy  {

	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	
	EncoderOfFixColourUnit (IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
	}
	
	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderConfiguration (SensorDelegate sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		// The sensor argument is not used. The fallback applies in two cases: there is no fix
		// colour unit (null), or the facade has no single encoder configuration for that unit's
		// index.
		IPrintUnitFacade fixColourPrintUnitFacade = printUnitContainerFacade.getFixColourPrintUnitFacade();
		if (fixColourPrintUnitFacade != null) {
			IncrementalEncoderConfiguration result = incrementalEncoderConfigurationFacade.getConfigurationForSingleEncoderMeasuringUnit(fixColourPrintUnitFacade.getIndex());
			if (result != null) {
				return result;
			}
		}
		
		// Fall back to the central encoder configuration.
		return incrementalEncoderConfigurationFacade.getConfigurationForCentralEncoder();
	}
	
	@Override
	public String toString() {
		return "[EncoderOfFixColourUnit]";
	}
}
