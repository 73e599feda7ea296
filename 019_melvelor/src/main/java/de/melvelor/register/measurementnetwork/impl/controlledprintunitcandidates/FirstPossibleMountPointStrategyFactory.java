/*
 * Chooses the mount-point strategy from the controlled unit's backside role. A backside slave gets
 * the strategy that returns the unit itself, and every other role gets the mark-based common
 * strategy; a new object is built on each call.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;

class FirstPossibleMountPointStrategyFactory 
{
	static FirstPossibleMountPointStrategy createFirstPossibleMountPointStrategy(
			IPrintUnitContainerFacade printUnitContainerFacade, 
			IPrintUnitFacade controlledPrintUnitFacade
	)
	{
		FirstPossibleMountPointStrategy firstPossibleMountPointStrategy;
		
		// The equals call runs on the returned role, so the role must not be null.
		if(!controlledPrintUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE) )
		{
			firstPossibleMountPointStrategy = 
				new FirstPossibleMountPointCommonStrategyImpl(printUnitContainerFacade);
		}
		else
		{
			firstPossibleMountPointStrategy = new FirstPossibleMountPointBacksideSlaveStrategyImpl();
		}
		
		return firstPossibleMountPointStrategy;
	}
}
