package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.IPrintUnitFacade;

/**
 * The factory picks this for units in the backside SLAVE role. Required marks are not consulted.
 */
class FirstPossibleMountPointBacksideSlaveStrategyImpl implements FirstPossibleMountPointStrategy 
{
	public IPrintUnitFacade getFirstPossibleMountPoint(IPrintUnitFacade controlledPrintUnitFacade) 
	{
		// A backside slave unit is its own first possible mount point
		return controlledPrintUnitFacade;
	}
}
