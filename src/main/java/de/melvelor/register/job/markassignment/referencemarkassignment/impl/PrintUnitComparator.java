/*
 * Orders print units by index, with the direction chosen separately for units before and behind
 * the fix colour. For a pair, the before-fix-colour sequence applies if either unit is before the
 * fix colour; otherwise the behind-fix-colour sequence applies. The one-argument constructor uses
 * ascending order for both.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Comparator;

class PrintUnitComparator implements Comparator<IPrintUnitFacade> {

	public enum PrintUnitSequence {
		ACS, DESC
	}

	private final IPrintUnitFacade referredPrintUnit;
	private PrintUnitSequence behindFixColourSequence;
	private PrintUnitSequence beforeFixColourSequence;

	PrintUnitComparator(IPrintUnitFacade referredPrintUnit) {
		this(referredPrintUnit, PrintUnitSequence.ACS, PrintUnitSequence.ACS);
	}

	PrintUnitComparator(IPrintUnitFacade referredPrintUnit, PrintUnitSequence beforeFixColourSequence, PrintUnitSequence behindFixColourSequence) {
		this.referredPrintUnit = referredPrintUnit;
		this.beforeFixColourSequence = beforeFixColourSequence;
		this.behindFixColourSequence = behindFixColourSequence;
	}

	private int compare(IPrintUnitFacade firstPrintUnit, IPrintUnitFacade secondPrintUnit, PrintUnitSequence sequence) {
		// With ACS the index test is inverted: indices 2 and 5 give 1, times -1 is -1, so index 2
		// sorts first. With DESC the result stays 1, so index 5 sorts first.
		int compareResultInverter = sequence.equals(PrintUnitSequence.ACS) ? -1 : 1;

		int result = firstPrintUnit.getIndex() < secondPrintUnit.getIndex() ? 1 : -1;
		return result * compareResultInverter;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(IPrintUnitFacade firstPrintUnit, IPrintUnitFacade secondPrintUnit) {
		
		boolean before = firstPrintUnit.isBeforeFixColour() || secondPrintUnit.isBeforeFixColour();

		int result = compare(firstPrintUnit, secondPrintUnit, before ? beforeFixColourSequence : behindFixColourSequence);

		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return PrintUnitComparator.class.getSimpleName() + "[" + referredPrintUnit.getIndex() + "]";
	}
}
