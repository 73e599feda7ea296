package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;

/**
 * Uses the encoder of the sensor's own unit or of the nearest preceding active unit.
 * If there is no such encoder available the central encoder is used for measurements.
 */
class EncoderOfOwnOrPrecedingActiveUnit implements IncrementalEncoderAssignmentStrategy  {

	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	
	EncoderOfOwnOrPrecedingActiveUnit (IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
	}
	
	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderConfiguration (SensorDelegate sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		// The unit the sensor is mounted at, used only as the comparison bound below.
		IPrintUnitFacade mountPoint = printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex());
		IPrintUnitFacade ownOrPrecedingActiveUnit = null;

		// There is no break: the result is the last active unit in iteration order that is not
		// after the mount point.
		for (IPrintUnitFacade activeUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			// Equality counts, so an active mount unit is chosen over any preceding one.
			if (activeUnit.compareTo(mountPoint) <= 0) {
				//keeps the last active unit not ordered after the mount point
				ownOrPrecedingActiveUnit = activeUnit;
			}
		}
		// Null when no active unit is at or before the mount point, which leads to the central
		// encoder.
		return getConfigurationForIncrementalEncoderThatMeasuresUnit(ownOrPrecedingActiveUnit);
	}

	private IncrementalEncoderConfiguration getConfigurationForIncrementalEncoderThatMeasuresUnit(IPrintUnitFacade printUnit) {
		if (printUnit != null) {
			IncrementalEncoderConfiguration result = incrementalEncoderConfigurationFacade.getConfigurationForSingleEncoderMeasuringUnit(printUnit.getIndex());
			if (result != null) {
				return result;
			}
		}
		
		// Fall back to the central encoder configuration.
		return incrementalEncoderConfigurationFacade.getConfigurationForCentralEncoder();
	}
	
	@Override
	public String toString() {
		return "[EncoderOfOwnOrPrecedingActiveUnit]";
	}
}
