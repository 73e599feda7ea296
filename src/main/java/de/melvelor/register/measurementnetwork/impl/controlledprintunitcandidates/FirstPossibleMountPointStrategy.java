package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Determines the first possible mount point of a measuring sensor that
 * controls the given unit. This strategy is used to determine a lower bound of
 * the position of a measuring sensor. An approximation to this position is
 * simply the position of the controlled unit itself.
 */
interface FirstPossibleMountPointStrategy {

	/**
	 * Both implementations return the controlled unit or a later one. Callers use the result as
	 * the lower bound of the sensor position.
	 */
	public IPrintUnitFacade getFirstPossibleMountPoint(IPrintUnitFacade controlledPrintUnitFacade);

}
