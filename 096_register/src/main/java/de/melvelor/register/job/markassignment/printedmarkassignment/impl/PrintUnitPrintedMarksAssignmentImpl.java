/*
 * Manages the printed marks of one print unit by wrapping a PrintedMarks store and keeping one
 * PrintUnitMarkFieldPrintedMarksHandler per partial mark field, each handler's listener registered
 * on the store's change listenable. init must run first, because it loads the stored marks and
 * sets the default assignment that activationChanged later uses. Sync marks are expanded to every
 * sync mark of their mark field, so on assign and remove a whole sync group changes together. When
 * the unit turns inactive all its marks are removed; when it turns active the default assignment
 * fills in unassigned default marks.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEventFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stellt alle bedruckten Eintragungen einer Druckeinheit bereit.
 * 
 */
class PrintUnitPrintedMarksAssignmentImpl {

	private static final Logger logger = Logger.getLogger(PrintUnitPrintedMarksAssignmentImpl.class);
	private final IPrintUnitFacade printUnitFacade;
	private final PrintedMarks printedMarks;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;
	/**
	 * Keyed by mark field; removeMarkField needs the same handler instance to detach its listener
	 * from printedMarks, so the handler must stay here while registered.
	 */
	private Map<IPartialMarkFieldFacade, PrintUnitMarkFieldPrintedMarksHandler> printUnitMarkFieldPrintedMarksHandlerMap;
	/**
	 * Null until init sets it, so activationChanged relies on init having run.
	 */
	private DefaultPrintUnitMarkAssignment defaultPrintUnitMarkAssignment;

	/**
	 * Konstruktor
	 * 
	 * @param printUnitFacade
	 * @param markenfeldContainerFacade
	 * @param markToPrintUnitAssignmentHandler
	 */
	PrintUnitPrintedMarksAssignmentImpl(final IPrintUnitFacade printUnitFacade,
			final IJobMarkFieldContainerFacade markenfeldContainerFacade,
			final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler) {
		this.printUnitFacade = printUnitFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		this.printedMarks = new PrintedMarks(printUnitFacade,
				markenfeldContainerFacade, markToPrintUnitAssignmentHandler);
		this.printUnitMarkFieldPrintedMarksHandlerMap = new HashMap<IPartialMarkFieldFacade, PrintUnitMarkFieldPrintedMarksHandler>();
	}

	/**
	 * initialisiert
	 * 
	 * @param domainJobPrintUnit
	 * @param newDefaultPrintUnitMarkAssignment
	 */
	void init(final DomainJobPrintUnit domainJobPrintUnit, final DefaultPrintUnitMarkAssignment newDefaultPrintUnitMarkAssignment) {
		logger.debug(this + " init");
		this.defaultPrintUnitMarkAssignment = newDefaultPrintUnitMarkAssignment;
		// Stored marks are loaded into printedMarks before any mark field handler is registered
		// below.
		this.printedMarks.init(domainJobPrintUnit
				.getPrintUnitProperties().getPrintedMarks());
		// Registers handlers only for fields present now; fields added later arrive through
		// addMarkField.
		for (final IPartialMarkFieldFacade markFieldFacade : this.markenfeldContainerFacade
				.getPartialMarkFields()) {
			this.addMarkField(markFieldFacade);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(this + " "
					+ this.printedMarks.getMarks());
		}
	}

	/**
	 * räumt auf
	 */
	void dispose() {
		logger.debug(this + " dispose");
		// Iterates over a copy of the key set because removeMarkField removes entries from the
		// map, and changing the live key set during iteration would throw
		// ConcurrentModificationException.
		for (final IPartialMarkFieldFacade markfieldFacade : new HashSet<IPartialMarkFieldFacade>(
				this.printUnitMarkFieldPrintedMarksHandlerMap.keySet())) {
			this.removeMarkField(markfieldFacade);
		}
	}

	/**
	 * Aktivierungszustand der Druckeinheit hat sich geändert
	 */
	void activationChanged() {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " activation changed");
		}
		// An inactive unit keeps no marks; a newly active unit receives the default marks that no
		// unit holds yet.
		if (!printUnitFacade.isActive()) {
			this.removeAllMarks();
		} else {
			this.defaultPrintUnitMarkAssignment.assignUnassignedDefaultMarks();
		}
	}

	/**
	 * führt ein neues Markenfeld hinzu
	 * 
	 * @param markfieldFacade
	 */
	void addMarkField(final IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " markfield added: " + markfieldFacade);
		}
		final PrintUnitMarkFieldPrintedMarksHandler printUnitMarkFieldPrintedMarksHandler = new PrintUnitMarkFieldPrintedMarksHandler(
				this.printUnitFacade, markfieldFacade);
		this.printedMarks
				.getPrintedMarksListenable()
				.addListener(
						printUnitMarkFieldPrintedMarksHandler
								.getPrintedMarksChangedEventListener());
		this.printUnitMarkFieldPrintedMarksHandlerMap.put(markfieldFacade,
				printUnitMarkFieldPrintedMarksHandler);
	}

	/**
	 * entfernt ein existierendes Markenfeld und deschreibt damit auch alle
	 * Markenfeldspezifischen Eigenschaften
	 * 
	 * @param markfieldFacade
	 */
	void removeMarkField(final IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " markfield removed: " + markfieldFacade);
		}
		// The field must have been added before; for an unknown field the map returns null.
		final PrintUnitMarkFieldPrintedMarksHandler printUnitMarkFieldPrintedMarksHandler = this.printUnitMarkFieldPrintedMarksHandlerMap
				.get(markfieldFacade);
		this.printedMarks
				.getPrintedMarksListenable()
				.removeListener(
						printUnitMarkFieldPrintedMarksHandler
								.getPrintedMarksChangedEventListener());
		this.printUnitMarkFieldPrintedMarksHandlerMap.remove(markfieldFacade);
	}

	/**
	 * führt eine neue Eintragung hinzu
	 * 
	 * @param mark
	 */
	void assignMark(final IMark mark) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " assignMark: " + mark);
		}
		// A sync mark stands for its whole group: for a field with three sync marks, assigning any
		// one of them assigns all three, and PrintedMarks skips those already assigned.
		if (mark.isSyncMark()) {
			for (final IMark syncMark : mark.getMarkFieldFacade()
					.getSyncMarks()) {
				this.printedMarks.assignMark(syncMark);
			}
		} else {
			this.printedMarks.assignMark(mark);
		}
	}

	/**
	 * entfernt alle Eintragungen
	 */
	private void removeAllMarks() {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " remove all marks");
		}
		// getMarks returns a copy, so removing marks inside this loop does not disturb the
		// iteration.
		for (final IMark mark : this.printedMarks.getMarks()) {
			this.removeMark(mark);
		}
	}

	/**
	 * entfernt alle Eintragungen der angeforderten Markenfeld
	 */
	void removeMarksFromMarkfield(
			final IPartialMarkFieldFacade markfieldFacade) {
		for (final IMark mark : this.printedMarks.getMarks()) {
			// Marks are matched by mark field id rather than by facade identity.
			if (mark.getMarkFieldFacade().getId() == markfieldFacade.getId()) {
				this.removeMark(mark);
			}
		}
	}

	/**
	 * entfernt eine spezielle Eintragung
	 * 
	 * @param mark
	 */
	void removeMark(final IMark mark) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " remove mark " + mark);
		}
		// Mirrors assignMark: removing one sync mark removes every sync mark of the same field.
		if (mark.isSyncMark()) {
			for (final IMark syncMark : mark.getMarkFieldFacade()
					.getSyncMarks()) {
				this.printedMarks.removeMark(syncMark);
			}
		} else {
			this.printedMarks.removeMark(mark);
		}
	}

	/**
	 * erzeugt einen neuen Source der keine Property feuern wird als Default
	 * 
	 * @return
	 */
	private DefaultPropertyManager<PrintedMarksChangedEvent> createDefault() {
		// The fresh manager holds one INITIALIZED event with an empty mark list and no changed
		// mark, so callers get an empty state instead of null.
		final DefaultPropertyManager<PrintedMarksChangedEvent> dpm = new DefaultPropertyManager<PrintedMarksChangedEvent>(
				"AvoidNPE");
		dpm.getChangeable().change(
				PrintedMarksChangedEventFactory
						.createPrintedMarksChangedEvent(printUnitFacade.isPrinter(), Collections
								.<IMark> emptyList(), null,
								PrintedMarksChangedEvent.ChangedEvent.INITIALIZED));
		return dpm;
	}

	/**
	 * gibt die Listenable zurück, mit den Änderungen der Eintragungen
	 * 
	 * @param markFieldFacade
	 * @return
	 */
	Listenable<PrintedMarksChangedEvent> getPrintedMarksListenable(
			final IPartialMarkFieldFacade markFieldFacade) {
		final PrintUnitMarkFieldPrintedMarksHandler handler = this.printUnitMarkFieldPrintedMarksHandlerMap
				.get(markFieldFacade);
		// For an unknown field a new default manager is created on each call, so listeners
		// attached to it receive no later changes.
		return handler == null ? this.createDefault().getListenable()
				: handler.getPrintedMarksChangedEventListenable();
	}

	/**
	 * gibt die Listenable zurück, mit den Änderungen der Eintragungen
	 * 
	 * @return
	 */
	Listenable<PrintedMarksChangedEvent> getPrintedMarksListenable() {
		// Unlike the per-field variant, this is the store's own listenable and carries changes for
		// all mark fields of the unit.
		return this.printedMarks.getPrintedMarksListenable();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The print unit index identifies the instance in the log messages above.
		return PrintUnitPrintedMarksAssignmentImpl.class.getSimpleName() + "["
				+ this.printUnitFacade.getIndex() + "]";
	}
}
