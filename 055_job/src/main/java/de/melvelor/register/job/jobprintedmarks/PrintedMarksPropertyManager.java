/*
 * Keeps track of which print unit prints each mark of the job's partial mark fields, in a map from
 * mark to print unit index + 1, with null for unassigned marks. init fills the map from the
 * persisted print units, and each later change goes through assignMarkToPrintUnit or removeMark,
 * which also update the print unit's persisted printed-mark list. Each change is published as an
 * IMarkAssignmentChanged event through markAssignmentChangedManager. Two listeners react to print
 * unit activation and to fix-colour print unit changes by removing marks or assigning default
 * marks. getValidationState reports a unit as invalid when it needs printed marks and has none.
 */
package de.melvelor.register.job.jobprintedmarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.IPrintedMarkFacade;
import de.melvelor.register.job.jobmachineunits.measuringmethod.IMeasuringMethodProperty;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldContainerFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.persistence.job.generated.PrintUnit;
import de.melvelor.register.persistence.job.generated.PrintedMark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PrintedMarksPropertyManager {

	/**
	 * Event value handed to listeners: on assignment the print unit is set and the old unit is
	 * null; on removal the print unit is null and the old unit is the one the mark was taken from.
	 */
	private final class MarkAssignmentChanged implements IMarkAssignmentChanged {
		private final IPrintUnitFacade printUnitFacade;
		private final IPrintUnitFacade oldAssignedPrintUnitFacade;
		private final IMark mark;
		private final boolean completeNewAssignment;

		private MarkAssignmentChanged(IPrintUnitFacade printUnitFacade, IPrintUnitFacade oldAssignedPrintUnitFacade,
				IMark mark, boolean completeNewAssignment) {
			this.printUnitFacade = printUnitFacade;
			this.oldAssignedPrintUnitFacade = oldAssignedPrintUnitFacade;
			this.mark = mark;
			this.completeNewAssignment = completeNewAssignment;
		}

		public IMark getMark() {
			return mark;
		}

		public boolean isCompleteNewAssignment() {
			return completeNewAssignment;
		}

		public IPrintUnitFacade getPrintUnit() {
			return printUnitFacade;
		}

		public IPrintUnitFacade getOldAssignedPrintUnit() {
			return oldAssignedPrintUnitFacade;
		}
	}

	private static final org.apache.log4j.Logger logger =
		org.apache.log4j.Logger.getLogger(PrintedMarksPropertyManager.class);
	/**
	 * Shared results returned by getValidationState.
	 */
	private static final IValidationState valid = new ValidationState();
	private static final IInvalid noPrintedMarksAssigned=new Invalid(1);
	/**
	 * Contains the printed marks. Key is mark and value is the index of the print unit + 1.
	 */
	private final Map<IMark, Integer> markToPrintUnitIdMap;
	/**
	 * Resolves print unit index + 1 back to a facade by subtracting one.
	 */
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IMarkenfeldContainerFacade markenfeldContainerFacade;


	/**
	 * On deactivation, removes every mark from the unit; on activation, gives the unit default
	 * marks only if it has none, so manual assignments survive reactivation.
	 */
	private final Listenable.Listener<IPrintUnitFacade> activationChangedListener =
		new Listenable.Listener<IPrintUnitFacade>() {
		public void changed(IPrintUnitFacade printUnit) {
			if (!printUnit.isActive()) {
				removeAllMarks(printUnit);
			} else {
				assignDefaultMarksIfNoMarksAssignedYet(printUnit);
			}
		}


		private void removeAllMarks(IPrintUnitFacade printUnit) {
			// getPrintedMarks returns a new list, so clearing map entries while looping does not
			// change the collection being walked.
			Collection<IMark> printedMarks = getPrintedMarks(printUnit.getIndex() + 1);
			for (IMark printedMark : printedMarks) {
				PrintedMarksPropertyManager.this.removeMark(printedMark);
			}
		}

		private void assignDefaultMarksIfNoMarksAssignedYet(IPrintUnitFacade printUnitFacade) {
			if (!getPrintedMarks(printUnitFacade.getIndex() + 1).isEmpty()) return;
			for (IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {
				assignToPrintUnitUnassignedDefaultMarksFromMarkField(printUnitFacade, markFieldFacade);
			}
		}

	};
	/**
	 * Set whenever default assignment handles a PLANE mark field, because those defaults depend on
	 * which unit is fix colour.
	 */
	private boolean isDefaultAssignmentAfterFixColorPrintUnitChangedRequired;
	private final Listenable.Listener<IPrintUnitFacade> fixColorPrintUnitListener =
		new Listenable.Listener<IPrintUnitFacade>() {
			// Runs only after a PLANE default assignment has happened; it then redoes that
			// assignment from scratch for every PLANE field.
			public void changed(IPrintUnitFacade newFixColorPrintUnit) {
				if (isDefaultAssignmentAfterFixColorPrintUnitChangedRequired) {
					for (IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {
						if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE)) {
							for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade
									.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
									// Clears the field's marks from every unit first, because
									// doDefaultMarkAssignment only assigns marks that are still
									// unassigned.
									removeAllMarks(printUnitFacade, markFieldFacade);
							}
							doDefaultMarkAssignment(markFieldFacade);
						}
					}
					// Reset after reassignment, since doDefaultMarkAssignment sets the flag again
					// while handling PLANE fields.
					isDefaultAssignmentAfterFixColorPrintUnitChangedRequired = false;
				}
			}


			private void removeAllMarks(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markFieldFacade) {
				Collection<IMark> printedMarks = getPrintedMarks(printUnitFacade.getIndex() + 1);
				for (IMark printedMark : printedMarks) {
					// Only marks of this field are removed; marks of other fields on the same unit
					// stay assigned.
					if (printedMark.getMarkFieldFacade().getId() == markFieldFacade.getId()) {
						PrintedMarksPropertyManager.this.removeMark(printedMark);
					}
				}
			}
	};
	private final DefaultPropertyManager<IMarkAssignmentChanged> markAssignmentChangedManager =
		new DefaultPropertyManager<IMarkAssignmentChanged>(
				PrintedMarksPropertyManager.class.getSimpleName());


	public PrintedMarksPropertyManager(final IPrintUnitContainerFacade printUnitContainerFacade,
			final IMarkenfeldContainerFacade markenfeldContainerFacade) {
		markToPrintUnitIdMap = new HashMap<IMark, Integer>();
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
	}

	public void init(PrintUnit[] pus) {
		// Rebuilds the map completely; every mark of every field is entered first with null, so
		// the key set holds all known marks even before any assignment.
		isDefaultAssignmentAfterFixColorPrintUnitChangedRequired = false;
		
		final int mcfCount = markenfeldContainerFacade.getMarkenfeldCount();
		markToPrintUnitIdMap.clear();
		for (int i = 0; i < mcfCount; i++) {
			final IPartialMarkFieldFacade mf = markenfeldContainerFacade.getMarkenfeldFacade(i);
			for (final IMark mark : mf.getMarks()) {
				markToPrintUnitIdMap.put(mark, null);
			}
		}
		for (final PrintUnit pu : pus) {
			// Only units whose getTakesPart is true contribute persisted assignments.
			if (pu.getTakesPart()) {
				final PrintedMark[] pms = pu.getPrintUnitProperties().getPrintedMarks().getPrintedMark();
				for (final PrintedMark pm : pms) {
					// Persisted mark indexes are zero-based and mark ids one-based, hence the + 1;
					// e.g. persisted index 2 matches mark id 3 in the same field. Persisted marks
					// with no matching mark are skipped.
					IMark mark = findMarkInMap((int)pm.getMarkIndex() + 1, (int)pm.getPartialMarkFieldId());
					if (mark != null) {
						// Stores the persisted unit's getId rather than an index + 1.
						markToPrintUnitIdMap.put(mark, new Integer((int)pu.getId()));
					}
 				}
			}
		}
	}

	/**
	 * Linear search over all marks by mark id and field id; returns null when no mark matches.
	 */
	private IMark findMarkInMap(int markId, int markFieldId) {
		for (final IMark mark : this.markToPrintUnitIdMap.keySet()) {
			if (mark.getMarkId() == markId && mark.getMarkFieldId() == markFieldId) {
				return mark;
			}
		}
		return null;
	}

	void addMark(int printUnitId, IMark mark) {
		// printUnitId is index + 1, so unit 1 maps to facade index 0. The event is fired
		// immediately and marked as not a complete new assignment.
		IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
		markAssignmentChangedManager.getChangeable().change(assignMarkToPrintUnit(mark, printUnitFacade, false));
	}

	/**
	 * Updates the map and persistence but does not fire the event; callers decide when to fire the
	 * returned event.
	 */
	private MarkAssignmentChanged assignMarkToPrintUnit(IMark mark, IPrintUnitFacade printUnitFacade,
			boolean completeNewAssignment) {
		markToPrintUnitIdMap.put(mark, printUnitFacade.getIndex() + 1);
		addAssignmentToPersistency(mark, printUnitFacade);
		return new MarkAssignmentChanged(printUnitFacade, null, mark, completeNewAssignment);
	}

	private void addAssignmentToPersistency(IMark mark, IPrintUnitFacade printUnitFacade) {
		IPrintedMarkFacade printedMarkFacade=printUnitFacade.getPrintUnitPropertiesFacade()
			.createPrintedMarkFacade(mark.getMarkFieldId(), mark.getMarkId() - 1);
		printUnitFacade.getPrintUnitPropertiesFacade().addPrintedMarkFacade(printedMarkFacade);
	}

	/**
	 * @return the index of the print unit + 1 or -1 if the mark is not assigned to a print unit.
	 */
	public int getMarkPrintingPrintUnitId(IMark aMark) {
		// Returns -1 for unassigned marks; otherwise the looked-up unit's index + 1.
		if (getMarkPrintingPrintUnit(aMark) == null) {
			return -1;
		} else {
			return getMarkPrintingPrintUnit(aMark).getIndex() + 1;
		}
	}

	public IPrintUnitFacade getMarkPrintingPrintUnit(IMark aMark) {
		Integer id = markToPrintUnitIdMap.get(aMark);
		if (id != null) {
			return printUnitContainerFacade.getPrintUnitFacade(id.intValue() - 1);
		} else {
			return null;
		}
	}

	boolean contains(int printUnitId, IMark mark) {
		Collection<IMark> printedMarks = getPrintedMarks(printUnitId);
		for (IMark printedMark : printedMarks) {
			if (printedMark.equals(mark)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only active units that are printers accept mark assignments.
	 */
	private boolean isAssignable(IPrintUnitFacade puf) {
		return puf.isActive() && puf.isPrinter();
	}

	public IPrintedMarksProperty getPrintedMarksProperty(IPrintUnitFacade printUnitFacade) {
		if (isAssignable(printUnitFacade)) {
			// Active printer units get an AssignablePrintedMarksProperty; all others get a
			// PrintedMarksProperty. Both receive index + 1.
			return new AssignablePrintedMarksProperty(this, printUnitFacade.getIndex() + 1);
		} else {
			return new PrintedMarksProperty(this, printUnitFacade.getIndex() + 1);
		}

	}

	/**
	 * Scans the whole map; unassigned marks (null values) are skipped. Result order follows
	 * HashMap iteration, and an empty list means no marks.
	 */
	Collection<IMark> getPrintedMarks(int printUnitId) {
		LinkedList<IMark> marks = new LinkedList<IMark>();
		Iterator<Map.Entry<IMark, Integer>> entrySet = markToPrintUnitIdMap.entrySet().iterator();
		while (entrySet.hasNext()) {
			Map.Entry<IMark, Integer> entry = entrySet.next();
			Integer puId = entry.getValue();
			if (puId != null && puId.intValue() == printUnitId) {
				marks.add(entry.getKey());
			}
		}
		return marks;
	}

	Collection<IMark> getPrintedMarks(int printUnitId, IPartialMarkFieldFacade partialMarkField) {
		Collection<IMark> marks = getPrintedMarks(printUnitId);
		List<IMark> resultList = new LinkedList<IMark>();
		for (IMark mark : marks) {
			// Keeps only marks whose mark field facade equals the given field.
			if (partialMarkField.equals(mark.getMarkFieldFacade())) {
				resultList.add(mark);
			}
		}
		return resultList;
	}

	public void removeAllMarks(IMark[] marks) {
		for (int i = 0; i < marks.length; i++) {
			removeMark(marks[i]);
		}
	}

	void removeMark(IMark mark) {
		// The old unit is read before the map entry is cleared so the event can report it.
		final Integer oldPrintUnitId = markToPrintUnitIdMap.get(mark);
		final IPrintUnitFacade oldAssignedPrintUnitFacade;
		if (oldPrintUnitId != null) {
			oldAssignedPrintUnitFacade = printUnitContainerFacade.getPrintUnitFacade(oldPrintUnitId.intValue() - 1);
		} else {
			oldAssignedPrintUnitFacade = null;
		}
		// Must run before the entry is set to null, because it finds the unit to update through
		// the map.
		removeMarkFromPersistency(mark);
		// The entry is set to null rather than removed, so the mark remains a key for
		// findMarkInMap and later assignments.
		markToPrintUnitIdMap.put(mark, null);
		markAssignmentChangedManager.getChangeable().change(new MarkAssignmentChanged(null, oldAssignedPrintUnitFacade,
				mark, false));
	}

	private void removeMarkFromPersistency(IMark mark) {
		// Unassigned marks yield -1 here; the persisted list is only touched when a facade is
		// found.
		int printUnitId = getMarkPrintingPrintUnitId(mark);
		IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
		if (printUnitFacade != null) {
			IPrintedMarkFacade printedMarkFacade=printUnitFacade.getPrintUnitPropertiesFacade()
				.createPrintedMarkFacade(mark.getMarkFieldId(), mark.getMarkId() - 1);
			printUnitFacade.getPrintUnitPropertiesFacade().removePrintedMarkFacade(printedMarkFacade);
		}
	}

	public IValidationState getValidationState(int printUnitId) {
		IPrintUnitFacade puf = printUnitContainerFacade
			.getPrintUnitFacade(printUnitId - 1);
		// Only units with an assignable property can be invalid.
		if (puf.getPrintedMarksProperty() instanceof AssignablePrintedMarksProperty) {
			IMeasuringMethodProperty mpp = puf.getMeasuringMethodProperty();
			MeasuringMethod mm = mpp.getMeasuringMethod();
			if (logger.isDebugEnabled())
				logger.debug("print unit index:" + puf.getIndex() + "; measuring method:" + mm.toString());
			// Marks are required for WEB_WEB_1 or WEB_WEB_2, or whenever the unit is not both
			// active and controlled; otherwise the unit is valid regardless of marks.
			if (MeasuringMethod.WEB_WEB_1.equals(mm) || MeasuringMethod.WEB_WEB_2.equals(mm) || !puf.isActiveAndControlled()) {
				if (logger.isDebugEnabled())
					logger.debug("print marks empty:" + getPrintedMarks(printUnitId).isEmpty());
				if (!getPrintedMarks(printUnitId).isEmpty()) {
					return valid;
				}
				return noPrintedMarksAssigned;
			}
		}
		return valid;
	}

	/**
	 * Applies default assignment of one field to every print unit; non-assignable units are
	 * skipped inside the helper.
	 */
	public void doDefaultMarkAssignment(IPartialMarkFieldFacade markFieldFacade) {
		for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade
				.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			assignToPrintUnitUnassignedDefaultMarksFromMarkField(printUnitFacade, markFieldFacade);
		}
	}

	public Listenable<IMarkAssignmentChanged> getMarkAssignmentChangedListenable() {
		return markAssignmentChangedManager.getListenable();
	}

	public Listenable.Listener<IPrintUnitFacade> getActivationChangedListener() {
		return activationChangedListener;
	}

	public Listenable.Listener<IPrintUnitFacade> getFixColorPrintUnitListener() {
		return fixColorPrintUnitListener;
	}

	private void assignToPrintUnitUnassignedDefaultMarksFromMarkField(IPrintUnitFacade printUnitFacade,
			IPartialMarkFieldFacade markFieldFacade) {
		// Inactive units and non-printer units never receive default marks.
		if (!isAssignable(printUnitFacade))
			return;
		List<IMarkAssignmentChanged> markAssignmentChangeds = new ArrayList<IMarkAssignmentChanged>();
		// Position among units counted from the first active one; e.g. units 0..3 with only unit 0
		// inactive give list [1, 2, 3], so unit 2 has position 1. It is -1 when no unit is active.
		int indexAmongRelevantUnits = getAllPrintUnitsStartingWithFirstActive().indexOf(printUnitFacade);
		IDefaultAssignmentMarksToPrintUnits defaultAssignments = markFieldFacade
				.getDefaultAssignmentMarksToPrintUnits();
		for (IMark mark : markFieldFacade.getMarks()) {
			if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE)) {
				isDefaultAssignmentAfterFixColorPrintUnitChangedRequired = true;
				// For PLANE fields, a fix-colour unit takes only sync marks, and any other unit
				// takes marks whose default assignment equals its absolute index.
				if (printUnitFacade.isFixColour() ? !mark.isSyncMark() : defaultAssignments
						.getAssignmentMarkToPrintUnit(mark.getMarkId() - 1) != printUnitFacade.getIndex()) {
					continue;
				}
			} else {
				// Non-PLANE defaults are compared against the position from the first active unit,
				// not the absolute index.
				if (defaultAssignments.getAssignmentMarkToPrintUnit(mark.getMarkId() - 1) != indexAmongRelevantUnits) {
					continue;
				}
			}
			// Marks already printed by any unit are left where they are.
			if (getMarkPrintingPrintUnit(mark) == null) {
				markAssignmentChangeds.add(assignMarkToPrintUnit(mark, printUnitFacade, true));
			}
		}
		// Events are fired only after all assignments for this unit and field are made, so
		// listeners see the finished state.
		for (IMarkAssignmentChanged markAssignmentChanged : markAssignmentChangeds) {
			markAssignmentChangedManager.getChangeable().change(markAssignmentChanged);
		}
	}

	private List<IPrintUnitFacade> getAllPrintUnitsStartingWithFirstActive() {
		// Leading inactive units are skipped; once an active unit is found, every later unit is
		// included, inactive ones too.
		List<IPrintUnitFacade> allPrintUnitsStartingWithFirstActive = new ArrayList<IPrintUnitFacade>();
		boolean isFirstActiveFound = false;
		for (IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			if (!printUnit.isActive() && !isFirstActiveFound) {
				continue;
			}
			isFirstActiveFound = true;
			allPrintUnitsStartingWithFirstActive.add(printUnit);
		}
		return allPrintUnitsStartingWithFirstActive;
	}

}
