/*
 * Wraps one print unit's persisted properties and keeps its printed marks as a set of mark
 * facades, each identified by partial mark field id and mark index. init must run before anything
 * else: it stores the unit index and the persisted object, then rebuilds the set from the marks
 * already stored. Adding or removing a facade changes the persisted mark list only when the set
 * itself changed. As a result, a second facade with the same id and index is not stored twice, and
 * removing one that is absent leaves the persisted data untouched.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.persistence.job.generated.PrintUnitProperties;
import de.melvelor.register.persistence.job.generated.PrintedMark;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

final class PrintUnitPropertiesFacade implements IPrintUnitPropertiesFacade {

	private final static Logger logger = Logger.getLogger(PrintUnitPropertiesFacade.class);

	/**
	 * Two facades with equal id and index count as one entry here, because PrintedMarkFacade
	 * equality compares only those two values.
	 */
	private final Set<IPrintedMarkFacade> printedMarkFacadeList = new HashSet<IPrintedMarkFacade>();
	private PrintUnitProperties printUnitProperties;
	/**
	 * Stays -1 until init runs; it is used only in toString.
	 */
	private int printUnitIndex = -1;

	public PrintUnitPropertiesFacade() {
	}

	void init(final int newPrintUnitIndex, final PrintUnitProperties newPrintUnitProperties) {
		this.printUnitIndex = newPrintUnitIndex;
		this.printUnitProperties = newPrintUnitProperties;
		logger.debug(this + "- init");
		// Clearing first means a repeated init replaces the set instead of merging into it.
		printedMarkFacadeList.clear();
		for (PrintedMark printedMark : printUnitProperties.getPrintedMarks().getPrintedMark()) {
			// Each facade wraps a newly built PrintedMark that copies only the id and index (cast
			// to int), not the persisted mark object itself.
			IPrintedMarkFacade printedMarkFacade = createPrintedMarkFacade((int) printedMark.getPartialMarkFieldId(),
					(int) printedMark.getMarkIndex());
			printedMarkFacadeList.add(printedMarkFacade);
			logger.debug(this + "- added in init:" + printedMarkFacade);
		}
	}

	@Override
	public boolean addPrintedMarkFacade(final IPrintedMarkFacade printedMarkFacade) {
		// The persisted list is touched only when the set grew, so a duplicate by id and index is
		// rejected at both levels; init must have run, or printUnitProperties is still null.
		boolean added = printedMarkFacadeList.add(printedMarkFacade);
		if (added) {
			printUnitProperties.getPrintedMarks().addPrintedMark(printedMarkFacade.getPrintedMark());
		}
		logger.debug(this + "- added " + added + " " + printedMarkFacade);
		return added;
	}

	@Override
	public boolean removePrintedMarkFacade(final IPrintedMarkFacade printedMarkFacade) {
		boolean removed = printedMarkFacadeList.remove(printedMarkFacade);
		if (removed) {
			printUnitProperties.getPrintedMarks().removePrintedMark(printedMarkFacade.getPrintedMark());
		}
		logger.debug(this + "- removed " + removed + " " + printedMarkFacade);
		return removed;
	}

	@Override
	public IPrintedMarkFacade createPrintedMarkFacade(final int partialMarkFieldId, final int markIndex) {
		PrintedMark printedMark = new PrintedMark();
		printedMark.setPartialMarkFieldId(partialMarkFieldId);
		printedMark.setMarkIndex(markIndex);
		return new PrintedMarkFacade(printedMark);
	}

	@Override
	public String toString() {
		return "[" + PrintUnitPropertiesFacade.class.getSimpleName() + " " + printUnitIndex + "]";
	}
}
