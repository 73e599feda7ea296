/*
 * Holds the marks one print unit currently prints, keeping a list, the matching domain model
 * entries and a mark-to-entry map in step. Each change also updates the shared
 * MarkToPrintUnitAssignmentHandler and fires a PrintedMarksChangedEvent that carries the full
 * current mark list. init must be called before assignMark or removeMark, because both use the
 * domain entries it sets. The domain model stores a zero-based mark index while marks use
 * one-based ids, so one is added on loading and subtracted on saving.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarks;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEventFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Hält und steuert alle Momentan bedruckten Eintragungen für eine Druckeinheit
 * 
 */
class PrintedMarks {
	private static final Logger logger = Logger.getLogger(PrintedMarks.class);

	private final IPrintUnitFacade printUnit;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;
	private final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler;
	/**
	 * Null until init; assignMark and removeMark write through it.
	 */
	private DomainPrintUnitPropertiesPrintedMarks domainPrintedMarks;
	/**
	 * The contains checks in assignMark and removeMark keep each mark in this list at most once
	 * through those methods.
	 */
	private final List<IMark> printedMarksList;
	/**
	 * Lets removeMark find the exact domain entry to delete for a mark.
	 */
	private final Map<IMark, DomainPrintUnitPropertiesPrintedMark> domainPrintedMarksMap;
	private final DefaultPropertyManager<PrintedMarksChangedEvent> printedMarksProperty;

	/**
	 * Konstruktor
	 * 
	 * @param printUnit
	 * @param markenfeldContainerFacade
	 * @param markToPrintUnitAssignmentHandler
	 */
	PrintedMarks(final IPrintUnitFacade printUnit,
			final IJobMarkFieldContainerFacade markenfeldContainerFacade,
			final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler) {
		this.printUnit = printUnit;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		this.markToPrintUnitAssignmentHandler = markToPrintUnitAssignmentHandler;
		this.printedMarksList = new ArrayList<IMark>();
		this.domainPrintedMarksMap = new HashMap<IMark, DomainPrintUnitPropertiesPrintedMark>();
		this.printedMarksProperty = new DefaultPropertyManager<PrintedMarksChangedEvent>(
				PrintedMarks.class.getName() + "-printedMarksProperty");
	}

	/**
	 * Initialisiert
	 * 
	 * @param paramPrintedMarks
	 */
	void init(final DomainPrintUnitPropertiesPrintedMarks paramPrintedMarks) {
		this.domainPrintedMarks = paramPrintedMarks;

		logger.debug("init");
		// Clearing first lets init be repeated, replacing the in-memory state with the domain
		// contents.
		this.printedMarksList.clear();
		this.domainPrintedMarksMap.clear();

		for (final DomainPrintUnitPropertiesPrintedMark domainPrintedMark : this.domainPrintedMarks
				.getPrintedMark()) {
			if (logger.isDebugEnabled()) {
				logger.debug(this + " init domainPrintedMark -> markfieldid:"
						+ domainPrintedMark.getPartialMarkFieldId()
						+ " markindex:" + domainPrintedMark.getMarkIndex());
			}
			final IPartialMarkFieldFacade partialMarkfieldFacade = this.markenfeldContainerFacade
					.getMarkenfeldFacadeById(domainPrintedMark
							.getPartialMarkFieldId());
			// Stored index 0 becomes mark id 1, index 2 becomes id 3.
			final IMark mark = partialMarkfieldFacade.getMarkById(domainPrintedMark.getMarkIndex() + 1);
			this.printedMarksList.add(mark);
			// Records in the shared handler that this unit prints the loaded mark.
			this.markToPrintUnitAssignmentHandler.assignPrintUnitToMark(mark,
					this.printUnit);
			this.domainPrintedMarksMap.put(mark, domainPrintedMark);
		}

		// One INITIALIZED event covers all loaded marks; the changed mark is null because no
		// single mark changed.
		final PrintedMarksChangedEvent printedMarksChangedEvent = PrintedMarksChangedEventFactory
				.createPrintedMarksChangedEvent(this.printUnit.isPrinter(),
						this.getMarks(), null,
						PrintedMarksChangedEvent.ChangedEvent.INITIALIZED);
		this.printedMarksProperty.getChangeable().change(
				printedMarksChangedEvent);
	}

	/**
	 * fügt eine neue Markierung hinzu
	 * 
	 * @param mark
	 */
	void assignMark(final IMark mark) {
		// A mark already assigned is ignored with only a debug log, and no event is fired.
		if (!this.printedMarksList.contains(mark)) {
			final DomainPrintUnitPropertiesPrintedMark domainPrintedMark = this.domainPrintedMarks
					.createAndAddPrintedMark();
			domainPrintedMark.setPartialMarkFieldId(mark.getMarkFieldId());
			// Mark id 3 is stored as index 2, the inverse of the conversion in init.
			domainPrintedMark.setMarkIndex(mark.getMarkId() - 1);
			this.domainPrintedMarksMap.put(mark, domainPrintedMark);

			this.printedMarksList.add(mark);
			if (logger.isDebugEnabled()) {
				logger.debug(this + " " + mark + " added");
			}
			this.markToPrintUnitAssignmentHandler.assignPrintUnitToMark(mark,
					this.printUnit);

			// The event carries a snapshot that already includes the new mark, plus the added mark
			// itself.
			final PrintedMarksChangedEvent printedMarksChangedEvent = PrintedMarksChangedEventFactory
					.createPrintedMarksChangedEvent(this.printUnit.isPrinter(),
							this.getMarks(), mark,
							PrintedMarksChangedEvent.ChangedEvent.ADDED);
			this.printedMarksProperty.getChangeable().change(
					printedMarksChangedEvent);
		} else {
			logger.debug("mark " + mark + " is already assigned!");
		}
	}

	/**
	 * entfernt eine bedruckte Markierung
	 * 
	 * @param mark
	 */
	void removeMark(final IMark mark) {
		if (this.printedMarksList.contains(mark)) {
			// The map lookup gives the domain entry to remove; the map entry is dropped only after
			// that.
			this.domainPrintedMarks.removePrintedMark(this.domainPrintedMarksMap
					.get(mark));
			this.domainPrintedMarksMap.remove(mark);
			this.printedMarksList.remove(mark);
			if (logger.isDebugEnabled()) {
				logger.debug(this + " " + mark + " removed");
			}
			// Passing null clears the mark's print unit in the handler.
			this.markToPrintUnitAssignmentHandler.assignPrintUnitToMark(mark,
					null);

			final PrintedMarksChangedEvent printedMarksChangedEvent = PrintedMarksChangedEventFactory
					.createPrintedMarksChangedEvent(this.printUnit.isPrinter(),
							this.getMarks(), mark,
							PrintedMarksChangedEvent.ChangedEvent.REMOVED);
			// The REMOVED event's snapshot no longer contains the removed mark.
			this.printedMarksProperty.getChangeable().change(
					printedMarksChangedEvent);
		} else {
			logger.debug("mark " + mark + " is not assigned!");
		}
	}

	/**
	 * gibt alle Aktuell Bedruckten Eintragungen zurück
	 * 
	 * @return
	 */
	Collection<IMark> getMarks() {
		// Returns an unmodifiable copy, so later changes are not visible in it and callers may
		// remove marks while iterating it.
		return Collections
				.unmodifiableCollection(new ArrayList<IMark>(
						this.printedMarksList));
	}

	/**
	 * gibt das Listenable zurück in dem die Änderungen der Druckzustände enthalten sind
	 * 
	 * @return
	 */
	Listenable<PrintedMarksChangedEvent> getPrintedMarksListenable() {
		return this.printedMarksProperty.getListenable();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return PrintedMarks.class.getSimpleName() + "["
				+ this.printUnit.getIndex() + "]";
	}
}
