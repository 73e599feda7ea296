/*
 * Keeps a set of printed-mark wrappers in step with the print unit's stored printed-mark list.
 * init must run first: it stores the index and properties, then rebuilds the set from the stored
 * marks. Adding or removing through this class changes the stored list only when the set itself
 * changed. Wrappers are equal when their partial mark field id and mark index match, so that pair
 * is the identity used throughout.
 */
package de.melvelor.register.business;

import de.melvelor.register.persistence.generated.PrintUnitProperties;
import de.melvelor.register.persistence.generated.PrintedMark;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

final class PrintUnitPropertiesFacade implements IPrintUnitPropertiesFacade {

	private static final Logger logger = Logger.getLogger(PrintUnitPropertiesFacade.class);

	/**
	 * Despite the name this is a set, so a second wrapper with the same field id and mark index is
	 * rejected.
	 */
	private final Set<IPrintedMarkFacade> printedMarkFacadeList = new HashSet<>();

	/**
	 * Stays -1 until init runs and is only used by toString.
	 */
	private int printUnitIndex = -1;
	private PrintUnitProperties printUnitProperties;

	public PrintUnitPropertiesFacade() {
		// Nothing
	}

	void init(final int newPrintUnitIndex, final PrintUnitProperties newPrintUnitProperties) {
		this.printUnitIndex = newPrintUnitIndex;
		this.printUnitProperties = newPrintUnitProperties;
		logger.debug(this + "- init");
		// Clearing first makes a repeated init replace the set rather than add to it.
		printedMarkFacadeList.clear();
		// Each stored mark gets a new PrintedMark with the same field id and index, so the set
		// holds equal wrappers, not the stored objects, and the stored list is left unchanged.
		for (PrintedMark printedMark : this.printUnitProperties.getPrintedMarks().getPrintedMark()) {
			IPrintedMarkFacade printedMarkFacade = createPrintedMarkFacade(printedMark.getPartialMarkFieldId(),
					printedMark.getMarkIndex());
			printedMarkFacadeList.add(printedMarkFacade);
			logger.debug(this + "- added in init:" + printedMarkFacade);
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean addPrintedMarkFacade(final IPrintedMarkFacade printedMarkFacade) {
		boolean added = printedMarkFacadeList.add(printedMarkFacade);
		if (added) {
			// The stored list is appended only when the set accepted the wrapper, so a duplicate
			// reaches neither.
			printUnitProperties.getPrintedMarks().addPrintedMark(printedMarkFacade.getPrintedMark());
		}
		logger.debug(this + "- added " + added + " " + printedMarkFacade);
		return added;
	}

	/** {@inheritDoc} */
	@Override
	public boolean removePrintedMarkFacade(final IPrintedMarkFacade printedMarkFacade) {
		boolean removed = printedMarkFacadeList.remove(printedMarkFacade);
		if (removed) {
			final int partialMarkFieldId = printedMarkFacade.getPrintedMark().getPartialMarkFieldId();
			final int markIndex = printedMarkFacade.getPrintedMark().getMarkIndex();
			// Matches are collected first and removed afterwards, so the stored list is not
			// modified during its own iteration; every stored mark with that field id and index is
			// removed, not just one.
			List<PrintedMark> storedMarks = new ArrayList<>();
			for (PrintedMark printedMark : printUnitProperties.getPrintedMarks().getPrintedMark()) {
				if (printedMark.getPartialMarkFieldId() == partialMarkFieldId
						&& printedMark.getMarkIndex() == markIndex) {
					storedMarks.add(printedMark);
				}
			}
			for (PrintedMark printedMark : storedMarks) {
				printUnitProperties.getPrintedMarks().removePrintedMark(printedMark);
			}
		}
		logger.debug(this + "- removed " + removed + " " + printedMarkFacade);
		return removed;
	}

	/** {@inheritDoc} */
	@Override
	public IPrintedMarkFacade createPrintedMarkFacade(final int partialMarkFieldId, final int markIndex) {
		// The new mark is not stored anywhere; a caller passes the wrapper to addPrintedMarkFacade
		// to keep it.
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
