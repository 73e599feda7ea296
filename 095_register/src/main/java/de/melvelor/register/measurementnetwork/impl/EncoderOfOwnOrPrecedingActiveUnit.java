/*
 * Chooses a sensor's incremental encoder from the print unit it is mounted at or, if that unit is
 * not active, from the nearest active unit before it. That unit's single encoder is used when
 * configured; otherwise the central encoder is used.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

class EncoderOfOwnOrPrecedingActiveUnit implements IncrementalEncoderAssignmentStrategy {

	private final IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;

	EncoderOfOwnOrPrecedingActiveUnit(IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade) {
		this.incrementalEncoderConfigurationFacade = incrementalEncoderConfigurationFacade;
	}

	@Override
	public IncrementalEncoderConfiguration
	getIncrementalEncoderConfiguration(Sensor sensor, IPrintUnitContainerFacade printUnitContainerFacade) {
		IPrintUnitFacade mountPoint = printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex());
		IPrintUnitFacade ownOrPrecedingActiveUnit = null;
		// Keeps the last active unit in iteration order that compares at or before the mount unit.
		// With ascending order, active units 1, 2 and 5 and mount unit 4 give unit 2.
		for (IPrintUnitFacade activeUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			if (activeUnit.compareTo(mountPoint) <= 0) {
				ownOrPrecedingActiveUnit = activeUnit;
			}
		}
		return getConfigurationForIncrementalEncoderThatMeasuresUnit(ownOrPrecedingActiveUnit);
	}

	private IncrementalEncoderConfiguration getConfigurationForIncrementalEncoderThatMeasuresUnit(IPrintUnitFacade printUnit) {

		// Null when no active unit comes at or before the mount unit, which leads straight to the
		// central encoder.
		if (printUnit != null) {
			IncrementalEncoderConfiguration result = incrementalEncoderConfigurationFacade
					.getConfigurationForSingleEncoderMeasuringUnit(printUnit.getIndex());
			if (result != null) {
				return result;
			}
		}
		return incrementalEncoderConfigurationFacade.getConfigurationForCentralEncoder();
	}


	@Override
	public String toString() {
		return "[EncoderOfOwnOrPrecedingActiveUnit]";
	}
}
