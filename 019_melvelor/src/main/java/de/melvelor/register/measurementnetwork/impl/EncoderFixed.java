/*
 * Gives every sensor the same incremental encoder, the one whose index was given at construction,
 * and ignores both the sensor and the print units passed in.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;

class EncoderFixed implements IncrementalEncoderAssignmentStrategy  {

	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	
	/**
	 * Passed to getConfiguration on every call; no range check is made here.
	 */
	private final int indexOfAssignedEncoder;
	
	EncoderFixed (IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade, int indexOfAssignedEncoder) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
		this.indexOfAssignedEncoder = indexOfAssignedEncoder;
	}
	
	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderConfiguration (SensorDelegate sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		// The configuration is looked up anew on each call rather than cached in this object.
		return incrementalEncoderConfigurationFacade.getConfiguration(indexOfAssignedEncoder);
	}
	
	@Override
	public String toString() {
		return "[EncoderFixed(" + 
				"indexOfAssignedEncoder=" + indexOfAssignedEncoder + ")]";
	}
}
