/*
 * Encoder assignment strategy that finds the print unit the sensor is mounted at. It then takes
 * the last active unit not after it, and returns that unit's single encoder, or the central
 * encoder when there is no such unit or that unit has no single encoder.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

class EncoderOfOwnOrPrecedingActiveUnit implements IncrementalEncoderAssignmentStrategy {

	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;


	EncoderOfOwnOrPrecedingActiveUnit(IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
	}


	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderConfiguration(Sensor sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		IPrintUnitFacade mountPoint = printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex());

		// Stays null when no active unit compares at or before the mount point; the helper then
		// returns the central encoder.
		IPrintUnitFacade ownOrPrecedingActiveUnit = null;
		// The last matching unit in iteration order wins; if active units come in ascending order,
		// say 1, 3 and 5 with the sensor mounted at 4, the result is unit 3, and a sensor at 3
		// uses unit 3 itself.
		for (IPrintUnitFacade activeUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			if (activeUnit.compareTo(mountPoint) <= 0) {
				ownOrPrecedingActiveUnit = activeUnit;
			}
		}

		return getConfigurationForIncrementalEncoderThatMeasuresUnit(ownOrPrecedingActiveUnit);
	}


	/**
	 * Same fallback rule as the fix colour strategy: a null unit or a missing single encoder leads
	 * to the central encoder.
	 */
	private IncrementalEncoderConfiguration getConfigurationForIncrementalEncoderThatMeasuresUnit(IPrintUnitFacade printUnit) {
		if (printUnit != null) {
			IncrementalEncoderConfiguration result = incrementalEncoderConfigurationFacade.getConfigurationForSingleEncoderMeasuringUnit(printUnit.getIndex());
			if (result != null) {
				return result;
			}
		}

		return incrementalEncoderConfigurationFacade.getConfigurationForCentralEncoder();
	}
	

	@Override
	public String toString() {
		return "[" + EncoderOfOwnOrPrecedingActiveUnit.class.getSimpleName() + "]";
	}
}
