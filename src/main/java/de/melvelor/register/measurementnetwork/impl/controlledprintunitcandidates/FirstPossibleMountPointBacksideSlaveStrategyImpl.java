package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * The first possible mount point for sensors that control backside slave units
 * is generally the unit itself.
 */
class FirstPossibleMountPointBacksideSlaveStrategyImpl implements FirstPossibleMountPointStrategy {

	@Override
	public IPrintUnitFacade getFirstPossibleMountPoint(IPrintUnitFacade controlledPrintUnitFacade) {
		// Returned unchanged: unlike the common strategy, the units printing the required marks
		// never move this bound.
		return controlledPrintUnitFacade;
	}

}
