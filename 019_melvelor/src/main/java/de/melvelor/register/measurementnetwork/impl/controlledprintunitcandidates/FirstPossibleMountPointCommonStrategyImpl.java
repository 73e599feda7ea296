/*
 * Picks the first possible sensor mount point for a controlled unit. It starts from the unit
 * itself and moves on to any unit that prints one of its required marks and compares greater, so
 * the result is the largest of these units in compareTo order.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IMark;

import java.util.Collection;

class FirstPossibleMountPointCommonStrategyImpl implements FirstPossibleMountPointStrategy 
	{
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	FirstPossibleMountPointCommonStrategyImpl(IPrintUnitContainerFacade printUnitContainerFacade)
	{
		this.printUnitContainerFacade = printUnitContainerFacade;		
	}
	
	public IPrintUnitFacade getFirstPossibleMountPoint(IPrintUnitFacade controlledPrintUnitFacade) {
		
		Collection<IMark> requiredMarks = controlledPrintUnitFacade.getRequiredMarks().getRequiredMarksInExpectedOrder();
		IPrintUnitFacade firstPossibleMountPoint = controlledPrintUnitFacade;
		
		// the mount point lies at or behind the last unit printing one of the required marks
		for(IMark requiredMark : requiredMarks) {
			IPrintUnitFacade printingUnit = 
				printUnitContainerFacade.getPrintedMarksPropertyManager().getMarkPrintingPrintUnit(requiredMark);
			// Marks with no printing unit found are skipped, so a unit with no required marks, or
			// none printed anywhere, is returned unchanged.
			if(printingUnit != null) {
				if(printingUnit.compareTo(firstPossibleMountPoint) > 0) {
					firstPossibleMountPoint = printingUnit;
				}
			}
		}
		
		return firstPossibleMountPoint;
	}	
}
