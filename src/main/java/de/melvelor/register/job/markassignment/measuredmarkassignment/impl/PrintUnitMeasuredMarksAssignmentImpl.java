/*
 * Connects the mark fields of one print unit to the measuring mark handling. init stores the
 * collaborators, gives the handler its measurement definition and creates one
 * PrintUnitMarkfieldAssignables per mark field. Each of these feeds its listenable into the shared
 * PrintUnitAssignables collector, whose events go to the validator's listener. putMeasuringMark
 * and removeMeasuringMark forward a mark to the handler only if it is in that field's current
 * assignable list. dispose detaches the listeners and removes every field again, and init must run
 * before addMarkField, since it supplies the objects each new field receives.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignmentUtil;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignablesChangedEvent;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PrintUnitMeasuredMarksAssignmentImpl {

	private static final Logger logger = Logger
			.getLogger(PrintUnitMeasuredMarksAssignmentImpl.class);

	private final IPrintUnitContainerFacade printUnitContainerFacade;

	private final IPrintUnitFacade printUnitFacade;

	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;

	/**
	 * Sammelt die Assignables der Markenfelder fuer die PrintUnit.
	 */
	private final PrintUnitAssignables printUnitAssignables;

	private final MeasuredMarksHandler measuredMarksHandler;

	/**
	 * Zustaendig fuer Vorbereitung und Ausloesung der ValidierungsLogik bei
	 * PrintUnitAssignables.
	 */
	private final PrintUnitMeasureMarkValidator printUnitMeasureMarkValidator;

	/**
	 * Beinhaltet die Assignables pro Markenfeld.
	 */
	private final Map<IPartialMarkFieldFacade, PrintUnitMarkfieldAssignables> printUnitMarkfieldAssignablesMap;

	/**
	 * Null until init sets it; addMarkField passes it to each new PrintUnitMarkfieldAssignables,
	 * so fields added before init receive null.
	 */
	private PrintedMarksAssignment printedMarksAssignment;

	private MarkAssignmentUtil commonMarkAssignment;

	public PrintUnitMeasuredMarksAssignmentImpl(
			final IPrintUnitContainerFacade printUnitContainerFacade,
			final IJobMarkFieldContainerFacade markenfeldContainerFacade,
			final IPrintUnitFacade printUnitFacade,
			final PrintUnitMeasureMarkValidator printUnitMeasureMarkValidator,
			final MeasuredMarksHandler measuredMarksHandler) {
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		this.printUnitFacade = printUnitFacade;
		this.measuredMarksHandler = measuredMarksHandler;
		this.printUnitMeasureMarkValidator = printUnitMeasureMarkValidator;
		printUnitAssignables = new PrintUnitAssignables(printUnitFacade);
		// Keyed by mark field; the measuring-mark methods lock on this map while they look up an
		// entry.
		printUnitMarkfieldAssignablesMap = new HashMap<IPartialMarkFieldFacade, PrintUnitMarkfieldAssignables>();
	}

	public void init(final DomainJobPrintUnit domainPrintUnit, final PrintedMarksAssignment printedMarksAssignment,
			final MarkAssignmentUtil commonMarkAssignment) {

		this.printedMarksAssignment = printedMarksAssignment;
		this.commonMarkAssignment = commonMarkAssignment;

		if (logger.isDebugEnabled()) {
			logger
					.debug(this
							+ " start init, measuredMarkfieldID:"
							+ domainPrintUnit.getMeasurement().getMeasurementDefinition()
									.getMeasuredPartialMarkFieldId());
		}
		// Runs before the loop, so the handler already holds the measurement definition and
		// container when the first addMarkfield call reaches it.
		measuredMarksHandler.setParameter(domainPrintUnit.getMeasurement()
				.getMeasurementDefinition(), markenfeldContainerFacade);

		for (final IPartialMarkFieldFacade markfieldFacade : markenfeldContainerFacade
				.getPartialMarkFields()) {
			addMarkField(markfieldFacade);
		}

		// The handler and the collector are initialised only after all current mark fields have
		// been added, and the validator listener is attached after that.
		measuredMarksHandler.init();
		printUnitAssignables.init();
		printUnitAssignables.getPrintUnitAssignablesListenable().addListener(
				printUnitMeasureMarkValidator.getAssignableMeasuringMarksListener());

		if (logger.isDebugEnabled()) {
			logger.debug(this + " end init");
		}
	}

	void forceValidationForDefaults() {
		// The handler is re-initialised first. The validator then receives the current assignables
		// value, unless none has been published yet.
		measuredMarksHandler.init();
		final PrintUnitAssignablesEvent printUnitAssignablesEvent = printUnitAssignables
				.getPrintUnitAssignablesListenable().readAdmitNullValue();
		// The handler was re-initialised above even when this early return is taken.
		if (printUnitAssignablesEvent == null) {
			logger.error(this + " missing initialization for print unit assignables.");
			return;
		}
		printUnitMeasureMarkValidator.forceValidationForDefaults(printUnitAssignablesEvent);
	}

	public void dispose() {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start dispose");
		}
		// The validator listener is detached before the collector is disposed, so the listener is
		// removed from the collector before the collector is torn down.
		printUnitAssignables.getPrintUnitAssignablesListenable().removeListener(
				printUnitMeasureMarkValidator.getAssignableMeasuringMarksListener());
		printUnitAssignables.dispose();

		// Iterates over a copy because removeMarkField removes entries from the live map, which
		// would make a HashMap key-set iterator throw ConcurrentModificationException.
		final Map<IPartialMarkFieldFacade, PrintUnitMarkfieldAssignables> copiedMap = new HashMap<IPartialMarkFieldFacade, PrintUnitMarkfieldAssignables>(
				printUnitMarkfieldAssignablesMap);
		for (final IPartialMarkFieldFacade markfieldFacade : copiedMap.keySet()) {
			// Passing true tells both the field's assignables and the handler that the removal is
			// part of a full dispose.
			removeMarkField(markfieldFacade, true);
		}
		printUnitMarkfieldAssignablesMap.clear();

		if (logger.isDebugEnabled()) {
			logger.debug(this + " end dispose");
		}
	}

	/**
	 * Erzeugen einer PrintUnitMarkenliste fuer einzelnen Markenfeld
	 * 
	 */
	void addMarkField(final IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start adding markfield: " + markfieldFacade);
		}
		// The handler learns about the field before its assignables object exists and is
		// registered.
		measuredMarksHandler.addMarkfield(markfieldFacade);

		final PrintUnitMarkfieldAssignables printUnitMarkfieldAssignables = new PrintUnitMarkfieldAssignables(
				printUnitContainerFacade, printUnitFacade, markfieldFacade, printedMarksAssignment, commonMarkAssignment);

		// For a field already present, put replaces the existing entry with the new object.
		printUnitMarkfieldAssignablesMap.put(markfieldFacade, printUnitMarkfieldAssignables);
		printUnitMarkfieldAssignables.getPrintUnitMarkfieldAssignablesListenable()
				.addListener(
						printUnitAssignables.getPrintUnitMarkfieldAssignablesListener());

		if (logger.isDebugEnabled()) {
			logger.debug(this + " end adding markfield: " + markfieldFacade);
		}
	}

	private void removeMarkField(final IPartialMarkFieldFacade markfieldFacade,
			final boolean duringDispose) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start removing markfield: " + markfieldFacade);
		}
		// The field is expected to have been added through addMarkField, because the looked-up
		// object is used without a null check.
		final PrintUnitMarkfieldAssignables printUnitMarkfieldAssignables = printUnitMarkfieldAssignablesMap
				.get(markfieldFacade);
		// The field's assignables are disposed first, then detached from the collector, then the
		// handler drops the field, and only then is the map entry removed.
		printUnitMarkfieldAssignables.dispose(duringDispose);
		printUnitMarkfieldAssignables.getPrintUnitMarkfieldAssignablesListenable()
				.removeListener(
						printUnitAssignables.getPrintUnitMarkfieldAssignablesListener());

		measuredMarksHandler.removeMarkfield(markfieldFacade, duringDispose);

		printUnitMarkfieldAssignablesMap.remove(markfieldFacade);

		if (logger.isDebugEnabled()) {
			logger.debug(this + " end removing markfield: " + markfieldFacade);
		}
	}

	void removeMarkField(final IPartialMarkFieldFacade markfieldFacade) {
		// Removal of a single field from outside dispose, so duringDispose is false.
		removeMarkField(markfieldFacade, false);
	}

	Listenable<AssignablesChangedEvent> getAssignableMeasuringMarksListenable(
			final IPartialMarkFieldFacade markfieldFacade) {
		final PrintUnitMarkfieldAssignables assignables = printUnitMarkfieldAssignablesMap
				.get(markfieldFacade);
		// For an unknown field, a listenable from a fresh property manager is returned, so callers
		// never get null; listeners added to it are tied to no field.
		return (assignables == null) ? new DefaultPropertyManager("AvoidNPE")
				.getListenable() : assignables
				.getPrintUnitMarkfieldAssignablesListenable();
	}

	/**
	 * Per-field measuring marks come from the handler; the overload without arguments returns the
	 * handler's overall measuring mark listenable.
	 */
	Listenable<MeasuringMarks> getMeasuredMarkListenable(final IPartialMarkFieldFacade markfieldFacade) {
		return measuredMarksHandler.getMeasuredMarksListenable(markfieldFacade);
	}

	Listenable<MeasuringMarks> getMeasuredMarkListenable() {
		return measuredMarksHandler.getMeasuredMarkListenable();
	}

	/**
	 * Assignable Marke als Messmarke in bezug auf Markenfeld setzen.
	 */
	void putMeasuringMark(final IPartialMarkFieldFacade markfieldFacade, final IMark mark) {

		final PrintUnitMarkfieldAssignables printUnitMarkfieldAssignables;

		// Beinhaltet Assignable-Marken
		synchronized (printUnitMarkfieldAssignablesMap) {
			printUnitMarkfieldAssignables = printUnitMarkfieldAssignablesMap
					.get(markfieldFacade);
			if (printUnitMarkfieldAssignables == null) {
				logger.error(this + " MarkfieldFacade " + markfieldFacade.getId()
						+ " unassigned.");
				return;
			}
		}

		final AssignablesChangedEvent assignablesChangedEvent = printUnitMarkfieldAssignables
				.getPrintUnitMarkfieldAssignablesListenable().readAdmitNullValue();
		// A null value means this field has not published an assignables list yet, so nothing is
		// set.
		if (assignablesChangedEvent == null) {
			logger.error(this + " missing initialization for markfieldfacade "
					+ markfieldFacade.getId() + ".");
			return;
		}
		// Example: if the current list holds marks A and B, passing A forwards it, while passing C
		// only logs an error. The handler receives only the mark, not the field.
		if (assignablesChangedEvent.getCurrentList().contains(mark)) {
			if (logger.isDebugEnabled()) {
				logger.debug(this + " start setting measuring mark: " + mark
						+ " for given markfield " + markfieldFacade);
			}
			measuredMarksHandler.putMeasuringMark(mark);
		}
		else {
			logger.error(this + " Can't set mark " + mark + " as measuring mark.");
		}
	}

	/**
	 * Mirrors putMeasuringMark with the same lookup and checks, but asks the handler to drop the
	 * mark instead of setting it.
	 */
	void removeMeasuringMark(final IPartialMarkFieldFacade markfieldFacade,
			final IMark mark) {

		final PrintUnitMarkfieldAssignables printUnitMarkfieldAssignables;

		// Beinhaltet Assignable-Marken
		synchronized (printUnitMarkfieldAssignablesMap) {
			printUnitMarkfieldAssignables = printUnitMarkfieldAssignablesMap
					.get(markfieldFacade);
			if (printUnitMarkfieldAssignables == null) {
				logger.error(this + " MarkfieldFacade " + markfieldFacade.getId()
						+ " unassigned.");
				return;
			}
		}

		final AssignablesChangedEvent assignablesChangedEvent = printUnitMarkfieldAssignables
				.getPrintUnitMarkfieldAssignablesListenable().readAdmitNullValue();
		if (assignablesChangedEvent == null) {
			logger.error(this + " missing initialization for markfieldfacade "
					+ markfieldFacade.getId() + ".");
			return;
		}
		if (assignablesChangedEvent.getCurrentList().contains(mark)) {
			if (logger.isDebugEnabled()) {
				logger.debug(this + " start setting measuring mark: " + mark
						+ " for given markfield " + markfieldFacade);
			}
			measuredMarksHandler.removeMeasuringMark(mark);
		}
		else {
			logger.error(this + " Can't remove mark " + mark + " as measuring mark.");
		}
	}

	@Override
	public String toString() {
		// Built on each call from the print unit index, e.g.
		// "PrintUnitMeasuredMarksAssignmentImpl[0]", and used as the log prefix.
		return PrintUnitMeasuredMarksAssignmentImpl.class.getSimpleName() + "["
				+ printUnitFacade.getIndex() + "]";
	}
}
