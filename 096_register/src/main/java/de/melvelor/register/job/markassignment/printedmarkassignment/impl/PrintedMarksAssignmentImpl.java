/*
 * Implements PrintedMarksAssignment for the whole job with one PrintUnitPrintedMarksAssignmentImpl
 * per print unit, all sharing one MarkToPrintUnitAssignmentHandler that records which unit prints
 * each mark. Assigning a mark first removes it from the unit the handler reports, so through
 * assignMark a mark ends up on one unit at a time. init builds the per-unit objects and their
 * default assignments, then listens for fix color print unit changes; dispose removes that
 * listener and disposes the units and the handler. Mark field additions and removals are forwarded
 * to the handler and to every unit.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Hält die bedruckten Eintragungen
 * 
 */
public class PrintedMarksAssignmentImpl implements PrintedMarksAssignment {
	private static final Logger logger = Logger.getLogger(PrintedMarksAssignmentImpl.class);

	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;
	private final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler;
	/**
	 * Null until the first fix color notification; only the listener and dispose change it.
	 */
	private IPrintUnitFacade fixColorPrintUnitFacade;
	/**
	 * Filled by init; lookups for a unit not present at init return null.
	 */
	private Map<IPrintUnitFacade, PrintUnitPrintedMarksAssignmentImpl> printUnitPrintedMarksAssignmentMap;
	private DefaultMarkAssignment defaultMarkAssignment;

	/**
	 * Konstruktor
	 * 
	 * @param printUnitContainerFacade
	 * @param markenfeldContainerFacade
	 */
	public PrintedMarksAssignmentImpl(
			final IPrintUnitContainerFacade printUnitContainerFacade,
			final IJobMarkFieldContainerFacade markenfeldContainerFacade) {
		logger.debug("create");
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		this.markToPrintUnitAssignmentHandler = new MarkToPrintUnitAssignmentHandler();
		this.printUnitPrintedMarksAssignmentMap = new HashMap<IPrintUnitFacade, PrintUnitPrintedMarksAssignmentImpl>();
	}

	/**
	 * initialisiert
	 * 
	 * @param domainJobPrintUnits
	 * @param averageMultipleDotMarks
	 */
	public void init(final DomainJobPrintUnit[] domainJobPrintUnits,
			final boolean averageMultipleDotMarks) {
		logger.debug("init");
		// The handler must be ready before the per-unit init below, since PrintedMarks.init calls
		// assignPrintUnitToMark on it.
		this.markToPrintUnitAssignmentHandler
				.init(this.markenfeldContainerFacade);

		final Map<IPrintUnitFacade, DefaultPrintUnitMarkAssignment> defaultPrintUnitMarkAssignmentMap = new HashMap<IPrintUnitFacade, DefaultPrintUnitMarkAssignment>();

		for (final IPrintUnitFacade printUnitFacade : this.printUnitContainerFacade
				.getAllPrintUnitInstances()) {
			final PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment = new PrintUnitPrintedMarksAssignmentImpl(
					printUnitFacade, this.markenfeldContainerFacade,
					this.markToPrintUnitAssignmentHandler);
			final DefaultPrintUnitMarkAssignment defaultPrintUnitMarkAssignment = new DefaultPrintUnitMarkAssignment(
					printUnitPrintedMarksAssignment,
					this.markToPrintUnitAssignmentHandler, printUnitFacade,
					this.printUnitContainerFacade, this.markenfeldContainerFacade,
					averageMultipleDotMarks);
			// The array is indexed by each unit's getIndex, so it must have an entry for every
			// unit index.
			printUnitPrintedMarksAssignment.init(domainJobPrintUnits[printUnitFacade.getIndex()], defaultPrintUnitMarkAssignment);
			this.printUnitPrintedMarksAssignmentMap.put(printUnitFacade,
					printUnitPrintedMarksAssignment);
			defaultPrintUnitMarkAssignmentMap.put(printUnitFacade,
					defaultPrintUnitMarkAssignment);

		}
		// Built after the loop because it needs the default assignments of all units.
		this.defaultMarkAssignment = new DefaultMarkAssignment(
				defaultPrintUnitMarkAssignmentMap);
		this.printUnitContainerFacade.getFixColorPrintUnitListenable()
				.addListener(this.fixColorPrintUnitListener);
	}

	/**
	 * räumt auf
	 */
	public void dispose() {
		logger.debug("dispose");
		this.printUnitContainerFacade.getFixColorPrintUnitListenable()
				.removeListener(this.fixColorPrintUnitListener);
		this.fixColorPrintUnitFacade = null;
		// Units are disposed before the shared handler, which their marks refer to, and before the
		// map is cleared.
		for (final PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment : this.printUnitPrintedMarksAssignmentMap
				.values()) {
			printUnitPrintedMarksAssignment.dispose();
		}
		this.markToPrintUnitAssignmentHandler.dispose();
		this.printUnitPrintedMarksAssignmentMap.clear();
	}

	/**
	 * Aktivierungszustand einer Druckeinheit hat sich geändert
	 * 
	 * @param printUnitFacade
	 */
	public void activationChanged(final IPrintUnitFacade printUnitFacade) {
		this.printUnitPrintedMarksAssignmentMap.get(printUnitFacade)
				.activationChanged();
	}

	/**
	 * führt ein neues Markenfeld hinzu
	 * 
	 * @param markfieldFacade
	 */
	public void addMarkfield(final IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("add markfield: "
					+ markfieldFacade);
		}
		// The handler learns the field first; then each unit registers a handler for it and runs
		// its default assignment for that field.
		this.markToPrintUnitAssignmentHandler.addMarkfield(markfieldFacade);
		for (final Map.Entry<IPrintUnitFacade, PrintUnitPrintedMarksAssignmentImpl> entry : this.printUnitPrintedMarksAssignmentMap
				.entrySet()) {
			entry.getValue().addMarkField(markfieldFacade);
			this.defaultMarkAssignment.getDefaultPrintUnitMarkAssignment(
					entry.getKey()).doDefaultMarkAssignment(markfieldFacade);
		}
	}

	/**
	 * entfernt ein Markenfeld
	 * 
	 * @param markfieldFacade
	 */
	public void removeMarkfield(final IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("remove markfield: "
					+ markfieldFacade);
		}
		for (final PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment : this.printUnitPrintedMarksAssignmentMap
				.values()) {
			// The field's handler is detached before its marks are removed, so the REMOVED events
			// that follow no longer reach that handler.
			printUnitPrintedMarksAssignment.removeMarkField(markfieldFacade);
			printUnitPrintedMarksAssignment
					.removeMarksFromMarkfield(markfieldFacade);
		}
		// The handler forgets the field last, after the units have finished removing its marks
		// through it.
		this.markToPrintUnitAssignmentHandler.removeMarkfield(markfieldFacade);
	}

	/**
	 * Listener für Druckeinheit FarbFixierung
	 */
	private Listenable.Listener<IPrintUnitFacade> fixColorPrintUnitListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(final IPrintUnitFacade newFixColorPrintUnitFacade) {
			logger.debug("fix color printunit changed: "
					+ newFixColorPrintUnitFacade);
			// The first notification only records the unit; a later change is acted on. For
			// example, first A is stored; then with B the sync marks of every PLANE field are
			// removed, default sync marks are assigned for B, and B is stored.
			if (PrintedMarksAssignmentImpl.this.fixColorPrintUnitFacade != null) {
				for (final IPartialMarkFieldFacade markFieldFacade : PrintedMarksAssignmentImpl.this.markenfeldContainerFacade
						.getPartialMarkFields()) {
					if (markFieldFacade.getMarkFieldType().equals(
							MarkFieldType.PLANE)) {
						for (final IMark mark : markFieldFacade.getMarks()) {
							if (mark.isSyncMark()) {
								// Goes through the handler lookup, so the sync mark is removed
								// from whichever unit holds it.
								PrintedMarksAssignmentImpl.this.removeMark(mark);
							}
						}
					}
				}
				PrintedMarksAssignmentImpl.this.defaultMarkAssignment
						.doDefaultSyncMarkAssignment(newFixColorPrintUnitFacade);
			}
			PrintedMarksAssignmentImpl.this.fixColorPrintUnitFacade = newFixColorPrintUnitFacade;
		}
	};

	/**
	 * löscht Markierung die momentan einer Druckeinheit zugewiesen ist
	 * 
	 * @param mark
	 */
	private void removeMarkFromPrintUnit(final IMark mark) {
		final IPrintUnitFacade printUnitFacade = this.markToPrintUnitAssignmentHandler
				.getAssignedPrintUnitListenable(mark).readAdmitNullValue();
		if (printUnitFacade != null) {
			this.printUnitPrintedMarksAssignmentMap.get(printUnitFacade)
					.removeMark(mark);
		}
	}

	/**
	 * @param printUnit
	 * @param mark
	 */
	@Override
	public void assignMark(final IPrintUnitFacade printUnit, final IMark mark) {
		// The mark leaves its previous unit before joining the new one; if both are the same unit,
		// it is removed and assigned again, firing both events.
		this.removeMarkFromPrintUnit(mark);
		this.printUnitPrintedMarksAssignmentMap.get(printUnit).assignMark(mark);
	}

	/**
	 * @param mark
	 */
	@Override
	public void removeMark(final IMark mark) {
		this.removeMarkFromPrintUnit(mark);
	}

	/**
	 * gibt die Listenable zurück die sich auf alle Änderungen der Zuweisung der
	 * Druckeinheit für eine übergebene Eintragung bezieht
	 * 
	 * @param mark
	 * @return
	 */
	@Override
	public Listenable<IPrintUnitFacade> getMarkPrintUnitAssignmentChangedListenable(
			final IMark mark) {
		return this.markToPrintUnitAssignmentHandler
				.getAssignedPrintUnitListenable(mark);
	}

	/**
	 * gibt die Listenable zurück die sich auf direktes bedruckten und löschen
	 * von Eintragungen bezieht
	 * 
	 * @param printUnit
	 * @param markFieldFacade
	 * @return
	 */
	@Override
	public Listenable<PrintedMarksChangedEvent> getPrintedMarksListenable(
			final IPrintUnitFacade printUnit,
			final IPartialMarkFieldFacade markFieldFacade) {
		// Per-field listenable of the unit; unknown fields get an empty default source.
		return this.printUnitPrintedMarksAssignmentMap.get(printUnit)
				.getPrintedMarksListenable(markFieldFacade);
	}

	/**
	 * 
	 * @see de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment#getPrintedMarksListenable(de.melvelor.register.job.jobmachineunits.IPrintUnitFacade)
	 */
	@Override
	public Listenable<PrintedMarksChangedEvent> getPrintedMarksListenable(
			final IPrintUnitFacade printUnit) {
		// Listenable covering all mark fields of the given unit.
		return this.printUnitPrintedMarksAssignmentMap.get(printUnit)
				.getPrintedMarksListenable();
	}
}
