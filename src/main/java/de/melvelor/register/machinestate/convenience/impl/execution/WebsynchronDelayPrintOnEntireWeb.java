/*
 * Computes the web length in millimetres that a print unit's delay covers. The choice depends on
 * whether the first active, controlled print unit lies before the fix colour unit. If so, the span
 * runs from the neighbour after the given unit, or after the fix colour unit, to the other of
 * those two units. Otherwise, it runs from that first controlled unit to the given unit.
 */
package de.melvelor.register.machinestate.convenience.impl.execution;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public class WebsynchronDelayPrintOnEntireWeb implements WebsynchronDelayStrategy {
	private IPrintUnitFacade determineFirstControllablePrintUnit(final IPrintUnitContainerFacade productionJobContainerFacade) {
		IPrintUnitFacade controlledPrintUnit = null;
		// Returns the first unit in the ACTIVE_CONTROLLED listing that also reports itself active
		// and controlled, or null if none does.
		for (final IPrintUnitFacade printUnitFacade : productionJobContainerFacade
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			if (printUnitFacade.isActiveAndControlled()) {
				controlledPrintUnit = printUnitFacade;
				break;
			}
		}
		return controlledPrintUnit;
	}

	@Override
	public int getCoveredWebLength(final IPrintUnitContainerFacade thePrintUnitContainerFacade, final IPrintUnitFacade thePrintUnit) {
		// determine coveredWebLength
		final IPrintUnitFacade firstControlledPrintUnit = this.determineFirstControllablePrintUnit(thePrintUnitContainerFacade);
		IPrintUnitFacade fromPrintUnit;
		IPrintUnitFacade toPrintUnit;
		if (firstControlledPrintUnit.isBeforeFixColour()) {
			// first controlled print unit lies before the fix colour print unit
			if (thePrintUnit.isBeforeFixColour()) {
				// The given unit lies before the fix colour unit; for example, unit 2 with fix
				// colour 5 measures from unit 3 to unit 5.
				fromPrintUnit = thePrintUnitContainerFacade.getPrintUnitFacade(thePrintUnit.getIndex() + 1);
				toPrintUnit = thePrintUnitContainerFacade.getFixColourPrintUnitFacade();
			} else {
				// The given unit lies at or after the fix colour unit; for example, fix colour 5
				// and unit 7 measure from unit 6 to unit 7.
				fromPrintUnit = thePrintUnitContainerFacade.getPrintUnitFacade(thePrintUnitContainerFacade
						.getFixColourPrintUnitFacade().getIndex() + 1);
				toPrintUnit = thePrintUnit;
			}
		} else {
			// When the first controlled unit is not before the fix colour unit, the span runs
			// straight from it to the given unit.
			fromPrintUnit = firstControlledPrintUnit;
			toPrintUnit = thePrintUnit;
		}
		final int coveredWebLength = thePrintUnitContainerFacade.getCoveredWebLengthMm(fromPrintUnit, toPrintUnit);
		WebsynchronDelayStrategy.websynchronDelayLogger.debug("coveredWebLength from " + fromPrintUnit.getIndex() + " to " + toPrintUnit.getIndex() + " is " + coveredWebLength + " mm");
		return coveredWebLength;
	}

}
