/*
 * Selects which print units are visible by one of two enum values and publishes the current choice
 * through a Listenable.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;

public interface VisiblePrintUnitsCommand extends TrendCommand {
	/**
	 * Interface fields are implicitly public, static and final, so this is a shared constant read
	 * as VisiblePrintUnitsCommand.AmountOfFIRST.
	 */
	static int AmountOfFIRST = 10;
	static enum VisiblePrintUnits { FIRST, LAST; }

	public void setVisiblePrintUnits(VisiblePrintUnits visiblePrintUnits);
	public Listenable<VisiblePrintUnits> getVisiblePrintUnitsListenable();
}
