/*
 * Computes the web length in millimetres between the fix colour print unit and the given print
 * unit, always measuring from the lower index to the higher one.
 */
package de.melvelor.register.machinestate.convenience.impl.execution;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public class WebsynchronDelayPrintJustStarted implements WebsynchronDelayStrategy {
	@Override
	public int getCoveredWebLength(final IPrintUnitContainerFacade thePrintUnitContainerFacade, final IPrintUnitFacade thePrintUnit) {
		// determine coveredWebLength
		IPrintUnitFacade fromPrintUnit = thePrintUnitContainerFacade.getFixColourPrintUnitFacade();
		IPrintUnitFacade toPrintUnit = thePrintUnit;
		// The swap keeps from at or below to; for example, fix colour 4 and unit 2 measure from 2
		// to 4.
		if (fromPrintUnit.getIndex() > toPrintUnit.getIndex()) {
			fromPrintUnit = toPrintUnit;
			toPrintUnit = thePrintUnitContainerFacade.getFixColourPrintUnitFacade();
		}
		final int coveredWebLength = thePrintUnitContainerFacade.getCoveredWebLengthMm(fromPrintUnit, toPrintUnit);
		WebsynchronDelayStrategy.websynchronDelayLogger.debug("coveredWebLength from " + fromPrintUnit.getIndex() + " to " + toPrintUnit.getIndex() + " is " + coveredWebLength + " mm");
		return coveredWebLength;
	}
}
