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

/**
 * Handler für Defaultverteilungen an ein Druckwerk
 * 
 */
class DefaultPrintUnitMarkAssignment {

	private static final Logger logger = Logger.getLogger( DefaultPrintUnitMarkAssignment.class );

	private final PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment;
	private final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler;
	private final IPrintUnitFacade printUnitFacade;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;
	/**
	 * Only read for PLANE mark fields on fix colour units.
	 */
	private final boolean averageMultipleDotMarks;

	/**
	 * Konstruktor
	 * 
	 * @param printUnitPrintedMarksAssignment Assignment für PrintedMarks
	 * @param markToPrintUnitAssignmentHandler Assignment für Mark+PrintUnit
	 * @param printUnitFacade das Druckwerk dieser Verteilung
	 * @param printUnitContainerFacade Container aller Druckwerke
	 * @param markenfeldContainerFacade Container der Markenfelder
	 * @param averageMultipleDotMarks Mittelung mehrerer Punktmarken
	 */
	DefaultPrintUnitMarkAssignment( PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment , MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler , IPrintUnitFacade printUnitFacade , IPrintUnitContainerFacade printUnitContainerFacade , IJobMarkFieldContainerFacade markenfeldContainerFacade , boolean averageMultipleDotMarks ) {
		this.printUnitPrintedMarksAssignment = printUnitPrintedMarksAssignment;
		this.markToPrintUnitAssignmentHandler = markToPrintUnitAssignmentHandler;
		this.printUnitFacade = printUnitFacade;
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		this.averageMultipleDotMarks = averageMultipleDotMarks;
	}

	/**
	 * Liefert alle Druckwerke des PrintUnitContainers beginnend ab der ersten aktiven Einheit zurück.
	 *
	 * @return Druckwerke ab dem ersten aktiven Druckwerk
	 */
	private List<IPrintUnitFacade> getAllPrintUnitsStartingWithFirstActive() {

		final List<IPrintUnitFacade> allPrintUnitsStartingWithFirstActive = new ArrayList<>();

		boolean isFirstActiveFound = false;

		// Keeps container order. Once the first active unit is seen, every later unit is taken,
		// active or not. Inactive A, active B, inactive C gives [B, C]. No active unit gives an
		// empty list.
		for (final IPrintUnitFacade printUnit : printUnitContainerFacade.getAllPrintUnitInstances()) {

			if (printUnit.isActive() || isFirstActiveFound) {
				isFirstActiveFound = true;
				allPrintUnitsStartingWithFirstActive.add( printUnit );
			}
		}

		return allPrintUnitsStartingWithFirstActive;
	}

	/**
	 * Weist die Default-Striche aller Markenfelder zu, denen für dieses Druckwerk noch keine Striche zugeordnet sind.
	 */
	void assignUnassignedDefaultMarks() {

		if (logger.isDebugEnabled()) {
			DefaultPrintUnitMarkAssignment.logger.debug(this + " start assignUnassignedDefaultMarks()");
		}

		final List<IPrintUnitFacade> myParticipatingIndexedList = getAllPrintUnitsStartingWithFirstActive();

		for (final IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {

			PrintedMarksChangedEvent printedMarksChangedEvent = printUnitPrintedMarksAssignment.getPrintedMarksListenable( markFieldFacade ).readAdmitNullValue();

			if (logger.isDebugEnabled()) {
				DefaultPrintUnitMarkAssignment.logger.debug(this + " ... " + printedMarksChangedEvent);
			}

			// A mark field with at least one mark already on this unit is skipped entirely. Only
			// fields with no event yet or an empty list get their defaults.
			if ((printedMarksChangedEvent == null) || printedMarksChangedEvent.getPrintedMarksList().isEmpty()) {

				assignToPrintUnitUnassignedDefaultMarksFromMarkField( myParticipatingIndexedList , markFieldFacade );
			}
		}

	}

	/**
	 * Methode um ein einzelnes Markenfeld reassignen zu lassen
	 *
	 * @param markFieldFacade das Markenfeld welches nachgezogen werden soll
	 */
	void doDefaultMarkAssignment( IPartialMarkFieldFacade markFieldFacade ) {

		if (logger.isDebugEnabled()) {
			DefaultPrintUnitMarkAssignment.logger.debug(this + " start default markassignment for " + markFieldFacade);
		}

		assignToPrintUnitUnassignedDefaultMarksFromMarkField( getAllPrintUnitsStartingWithFirstActive() , markFieldFacade );
	}

	/**
	 * Weist die Default-Striche aller PLANE-Markenfelder diesem Druckwerk neu zu.
	 */
	void doDefaultSyncMarkAssignment() {

		if (logger.isDebugEnabled()) {
			DefaultPrintUnitMarkAssignment.logger.debug(this + " start default sync markassignment");
		}

		final List<IPrintUnitFacade> myParticipatingIndexedList = getAllPrintUnitsStartingWithFirstActive();

		for (final IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {

			// Only PLANE mark fields are reassigned; all others keep their current assignment.
			if (markFieldFacade.getMarkFieldType().equals( MarkFieldType.PLANE )) {
				assignToPrintUnitUnassignedDefaultMarksFromMarkField( myParticipatingIndexedList , markFieldFacade );
			}
		}
	}

	/**
	 * Weist diesem Druckwerk die noch nicht zugeordneten Striche des Markenfeldes zu, die laut Defaultverteilung
	 * zu ihm gehören. Bei PLANE-Markenfeldern erhält ein Fixfarbwerk die Sync-Striche (und bei Mittelung zusätzlich
	 * seine Default-Striche), sonst wird über den Druckwerksindex verglichen; bei anderen Markenfeldern über die
	 * Position in der Liste der teilnehmenden Druckwerke.
	 *
	 * @param participatingIndexedList indexierte Liste der Druckwerke die gelten
	 * @param markFieldFacade das Markenfeld welches gelten soll
	 */
	private void assignToPrintUnitUnassignedDefaultMarksFromMarkField( List<IPrintUnitFacade> participatingIndexedList , IPartialMarkFieldFacade markFieldFacade ) {

		// A unit that cannot take marks gets none, whatever the defaults say.
		if (!printUnitFacade.isMarkAssignable()) {

			if (logger.isDebugEnabled()) {
				DefaultPrintUnitMarkAssignment.logger.debug(this + " not assignable");
			}

			return;
		}

		// This is -1 when the unit is not in the list, that is, when it lies before the first
		// active unit.
		final int indexAmongRelevantUnits = participatingIndexedList.indexOf( printUnitFacade );

		if (logger.isDebugEnabled()) {
			DefaultPrintUnitMarkAssignment.logger.debug(this + " " + indexAmongRelevantUnits + " - " + participatingIndexedList);
		}

		final IDefaultAssignmentMarksToPrintUnits defaultAssignments = markFieldFacade
				.getDefaultAssignmentMarksToPrintUnits();

		for (final IMark mark : markFieldFacade.getMarks()) {

			// Mark ids start at 1 and default slots at 0, so mark id 3 reads slot 2. For PLANE on
			// a fix colour unit, every sync mark is taken, plus the marks whose default is this
			// unit's index when averaging is on. For PLANE on other units, the default must equal
			// the unit index. For other fields, the default must equal the position among
			// participating units, so with [B, C] a default of 1 goes to C. In every case the mark
			// must have no print unit yet, so an existing assignment is never overwritten here.
			if ((markFieldFacade.getMarkFieldType().equals( MarkFieldType.PLANE )
					? printUnitFacade.isFixColour()
							? mark.isSyncMark() || (averageMultipleDotMarks && (defaultAssignments
									.getAssignmentMarkToPrintUnit( mark.getMarkId() - 1 ) == printUnitFacade.getIndex()))
							: defaultAssignments
									.getAssignmentMarkToPrintUnit( mark.getMarkId() - 1 ) == printUnitFacade.getIndex()
					: defaultAssignments
							.getAssignmentMarkToPrintUnit( mark.getMarkId() - 1 ) == indexAmongRelevantUnits)
					&& (markToPrintUnitAssignmentHandler.getAssignedPrintUnitListenable( mark )
							.readAdmitNullValue() == null)) {

				if (logger.isDebugEnabled()) {
					DefaultPrintUnitMarkAssignment.logger.debug(this + " assigning mark " + mark);
				}

				printUnitPrintedMarksAssignment.assignMark( mark );
			}
		}
	}

	@Override
	public String toString() {
		return DefaultPrintUnitMarkAssignment.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
	}
}
