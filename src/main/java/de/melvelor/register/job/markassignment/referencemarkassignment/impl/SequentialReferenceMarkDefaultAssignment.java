/*
 * Chooses the default reference mark for sequential assignment. The comparator orders assignable
 * marks first by print unit and then ascending by mark. Print units before the fix colour are
 * sorted descending and all others ascending. From the sorted set, the last element is taken as
 * the candidate, and NearestMarkSelector, set up with SMALLER, turns it into the returned mark.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.ReferenceMarksAssignStrategyBuilder;

import java.util.Comparator;
import java.util.NavigableSet;

/**
 * Sequentielle Defaultzuordnung der Referenzmarken.
 */
class SequentialReferenceMarkDefaultAssignment extends AbstractReferenceMarkDefaultAssignment {
	private final NearestMarkSelector nearestMarkSelector;

	SequentialReferenceMarkDefaultAssignment(IPrintUnitFacade printUnitFacade,
								 ReferenceMarksHandler sequentialReferenceMarksHandler, ReferenceMarksAssignStrategyBuilder referenceMarksAssignStrategyBuider) {
		super(printUnitFacade, sequentialReferenceMarksHandler, referenceMarksAssignStrategyBuider);
		// The selector is built once and reused for every selection.
		nearestMarkSelector = new NearestMarkSelector(printUnitFacade, NearestMarkSelector.ComparisonOperator.SMALLER);
	}

	@Override
	protected Comparator<AssignableMark> getAssignableMarkComparator() {
		// Druckwerke vor der Fixfarbe absteigend, sonst aufsteigend sortieren.
		PrintUnitComparator.PrintUnitSequence sequence = printUnitFacade.isBeforeFixColour() ? PrintUnitComparator.PrintUnitSequence.DESC : PrintUnitComparator.PrintUnitSequence.ACS;
		// The same sequence is passed for both ordering arguments of the print unit comparator.
		PrintUnitComparator printUnitComparatorSeq = new PrintUnitComparator(printUnitFacade, sequence, sequence);
		return new AssignableMarkComparator(printUnitFacade, printUnitComparatorSeq,
				new ReferenceComparatorForMarkfieldAndMark(ReferenceComparatorForMarkfieldAndMark.MarkSequence.ACS));
	}

	@Override
	protected IMark selectDefaultMark(NavigableSet<AssignableMark> assignableReferenceMarkSet, OriginMark originMark) {
		// last() is the greatest element under the comparator. It throws NoSuchElementException on
		// an empty set, so the set must hold at least one mark.
		AssignableMark candidatedReferenceAssignableMark = assignableReferenceMarkSet.last();

		// The result may differ from the candidate, because the selector also takes the whole set
		// and originMark.
		IMark fixReferenceMark = nearestMarkSelector.determineNearestAssignableDefaultMark(assignableReferenceMarkSet, originMark,
				candidatedReferenceAssignableMark);
		return fixReferenceMark;
	}

	@Override
	public String toString() {
		return SequentialReferenceMarkDefaultAssignment.class.getSimpleName() + "[" + printUnitFacade + "]";
	}

}
