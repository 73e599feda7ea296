/*
 * Assigns a field's default marks to one print unit by calling assignMark on
 * PrintUnitPrintedMarksAssignmentImpl. Marks that already have an assigned unit in
 * MarkToPrintUnitAssignmentHandler are skipped. Three entry points choose which fields to handle:
 * every field without printed marks, a single given field, or every PLANE field. Each builds the
 * list of print units from the first participating one onward and passes it to a shared method.
 * That method does nothing when this unit is not mark-assignable.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class DefaultPrintUnitMarkAssignment {
	private static final Logger logger = Logger.getLogger(DefaultPrintUnitMarkAssignment.class);

	private final PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment;
	private final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler;
	private final IPrintUnitFacade printUnitFacade;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;
	/**
	 * When true, the fix-colour unit on a PLANE field also gets the default marks mapped to its
	 * own index, not only the sync marks.
	 */
	private final boolean averageMultipleDotMarks;
	
	DefaultPrintUnitMarkAssignment(PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment, MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler, IPrintUnitFacade printUnitFacade, IPrintUnitContainerFacade printUnitContainerFacade, IJobMarkFieldContainerFacade markenfeldContainerFacade, boolean averageMultipleDotMarks) {
		this.printUnitPrintedMarksAssignment = printUnitPrintedMarksAssignment;
		this.markToPrintUnitAssignmentHandler = markToPrintUnitAssignmentHandler;
		this.printUnitFacade = printUnitFacade;
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		this.averageMultipleDotMarks = averageMultipleDotMarks;
	}
	
	/**
	 * Keeps every unit from the first one whose participation item is true to the end, in
	 * container order, including later non-participating units. For example, participation [false,
	 * true, false, true] keeps units two to four at positions 0 to 2. The result is empty if no
	 * unit participates.
	 */
	private List<IPrintUnitFacade> getAllPrintUnitsStartingWithFirstActive() {
		List<IPrintUnitFacade> allPrintUnitsStartingWithFirstActive = new ArrayList<IPrintUnitFacade>();
		boolean isFirstActiveFound = false;
		for (IPrintUnitFacade printUnit : printUnitContainerFacade.getAllPrintUnitInstances()) {
			if (printUnit.getPrintUnitEntity().getParticipationItem().getValue() || isFirstActiveFound) {
				isFirstActiveFound = true;
				allPrintUnitsStartingWithFirstActive.add(printUnit);
			}
		}
		return allPrintUnitsStartingWithFirstActive;
	}
	
	/**
	 * Weist die Standardmarken aller Markfelder zu, für die noch keine gedruckten Marken vorliegen.
	 */
	void assignUnassignedDefaultMarks() {
		if (logger.isDebugEnabled()) logger.debug(this + " start assignUnassignedDefaultMarks()");
		// Computed once and shared by all fields in this pass, so participation changes during the
		// loop are not seen.
		List<IPrintUnitFacade> myParticipatingIndexedList = getAllPrintUnitsStartingWithFirstActive();
		for (IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {
			PrintedMarksChangedEvent printedMarksChangedEvent = printUnitPrintedMarksAssignment.getPrintedMarksListenable(markFieldFacade).readAdmitNullValue();
			if (logger.isDebugEnabled()) logger.debug(this + " ... " + printedMarksChangedEvent);
			// A missing event and an empty printed-marks list both count as a field without
			// printed marks.
			if (printedMarksChangedEvent == null || printedMarksChangedEvent.getPrintedMarksList().isEmpty()) {
				assignToPrintUnitUnassignedDefaultMarksFromMarkField(myParticipatingIndexedList, markFieldFacade);
			}
		}
	}
	
	/**
	 * Weist die noch nicht zugeordneten Standardmarken des Markfelds zu.
	 */
	void doDefaultMarkAssignment(IPartialMarkFieldFacade markFieldFacade) {
		if (logger.isDebugEnabled()) logger.debug(this + " start default markassignment for " + markFieldFacade);
		assignToPrintUnitUnassignedDefaultMarksFromMarkField(getAllPrintUnitsStartingWithFirstActive(), markFieldFacade);
	}
	
	/**
	 * Weist die noch nicht zugeordneten Standardmarken aller Plan-Markfelder zu.
	 */
	void doDefaultSyncMarkAssignment() {
		if (logger.isDebugEnabled()) logger.debug(this + " start default sync markassignment");
		// Unlike assignUnassignedDefaultMarks, this does not check for existing printed marks.
		// Double assignment is prevented only by the per-mark check on the handler.
		List<IPrintUnitFacade> myParticipatingIndexedList = getAllPrintUnitsStartingWithFirstActive();
		for (IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {
			if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE)) {
				assignToPrintUnitUnassignedDefaultMarksFromMarkField(myParticipatingIndexedList, markFieldFacade);
			}
		}
	}

	private void assignToPrintUnitUnassignedDefaultMarksFromMarkField(List<IPrintUnitFacade> participatingIndexedList, IPartialMarkFieldFacade markFieldFacade) {
		if (!printUnitFacade.isMarkAssignable()) {
			if (logger.isDebugEnabled()) logger.debug(this + " not assignable");
			return;
		}
		// Is -1 when this unit precedes the first participating unit or is absent from the list.
		// It is compared only for non-PLANE fields.
		int indexAmongRelevantUnits = participatingIndexedList.indexOf(printUnitFacade);
		if (logger.isDebugEnabled()) logger.debug(this + " " + indexAmongRelevantUnits + " - " + participatingIndexedList);
		IDefaultAssignmentMarksToPrintUnits defaultAssignments = markFieldFacade.getDefaultAssignmentMarksToPrintUnits();
		// getMarkId() - 1 indexes the default assignment, so mark id 1 reads entry 0. For a
		// non-PLANE field, the entry is compared with this unit's position in the participating
		// list. For example, if that list starts at unit index 3, unit 4 at position 1 gets the
		// marks whose entry is 1.
		for (IMark mark : markFieldFacade.getMarks()) {
			// Plan-Markfeld: das Festfarbenwerk erhält die Sync-Marken (und bei averageMultipleDotMarks
			// zusätzlich seine Standardmarken), andere Werke die Standardmarken ihres Index.
			// Sonst zählt der Index ab dem ersten teilnehmenden Druckwerk.
			boolean assign = markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE) ?
					printUnitFacade.isFixColour() ?
							mark.isSyncMark() ||
							averageMultipleDotMarks && 
								defaultAssignments.getAssignmentMarkToPrintUnit(mark.getMarkId() - 1) == printUnitFacade.getIndex() 
							: defaultAssignments.getAssignmentMarkToPrintUnit(mark.getMarkId() - 1) == printUnitFacade.getIndex()
					: defaultAssignments.getAssignmentMarkToPrintUnit(mark.getMarkId() - 1) == indexAmongRelevantUnits;
			// Marks already assigned to any unit are left alone, so repeated calls never reassign
			// or duplicate a mark.
			if (assign && markToPrintUnitAssignmentHandler.getAssignedPrintUnitListenable(mark).readAdmitNullValue() == null) {
				if (logger.isDebugEnabled()) logger.debug(this + " assigning mark " + mark);
				printUnitPrintedMarksAssignment.assignMark(mark);
			}
		}
	}

	@Override
	public String toString() {
		// Identifies the unit by index in debug output.
		return DefaultPrintUnitMarkAssignment.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
	}
}
