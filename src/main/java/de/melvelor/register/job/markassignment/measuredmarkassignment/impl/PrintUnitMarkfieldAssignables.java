/*
 * Works out, for one print unit and one partial mark field, which printed marks may be assigned
 * during measurement, and publishes the result as an AssignablesChangedEvent through a property
 * manager. Changes to the fix-colour print unit, the measuring method, length or side register
 * controller activation, and this unit's printed marks for the field all trigger a recomputation.
 * A recomputation needs a known fix-colour unit, a measuring method and a printed-marks
 * listenable. Until the first two listeners have delivered values, only the initial empty event is
 * published. Each event carries the current list and the marks that dropped out since the previous
 * event.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.MarkAssignmentUtil;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignabledChangedEventFactory;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignablesChangedEvent;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Für eine Druckwerk-Markfeld-Kombination entscheidet diese Klasse, welche
 * gedruckten Marken bei der Messung zugeordnet werden können.
 * Synchronisationsmarken sind davon ausgenommen.
 */
class PrintUnitMarkfieldAssignables {
	private static final Logger logger = Logger.getLogger(PrintUnitMarkfieldAssignables.class);
	
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IPrintUnitFacade printUnitFacade;
	private final IPartialMarkFieldFacade markfieldFacade;
	private final PrintedMarksAssignment printedMarksAssignment;
	private final MarkAssignmentUtil commonMarkAssignment;
	/**
	 * Holds the last published event. Its current list is the baseline for working out which marks
	 * were removed on the next recomputation.
	 */
	private final DefaultPropertyManager<AssignablesChangedEvent> assignableMeasuringMarksProperty;
	/**
	 * Set only by fixColorPrintUnitListener and used only as a non-null precondition in
	 * updateAssignableMeasuringMarks. While it is null, no recomputation publishes anything.
	 */
	private IPrintUnitFacade fixColorPrintUnitFacade;
	/**
	 * Set only by measuringMethodListener. While it is null, recomputation is blocked, just as
	 * with a null fix-colour unit.
	 */
	private MeasuringMethod measuringMethod;

	PrintUnitMarkfieldAssignables(IPrintUnitContainerFacade printUnitContainerFacade, IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade, PrintedMarksAssignment printedMarksAssignment, MarkAssignmentUtil commonMarkAssignment) {
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.printUnitFacade = printUnitFacade;
		this.markfieldFacade = markfieldFacade;
		this.printedMarksAssignment = printedMarksAssignment;
		this.commonMarkAssignment = commonMarkAssignment;
		// The name is built from toString, which needs printUnitFacade and markfieldFacade, so
		// those fields must be assigned before this line.
		assignableMeasuringMarksProperty = new DefaultPropertyManager<AssignablesChangedEvent>(this + "-changedProperty", true);
		// Seeds the property with an empty event, so the first recomputation compares against an
		// empty list and its removed list is empty.
		assignableMeasuringMarksProperty.getChangeable().change(createAssignablesEvent(new ArrayList<IMark>(), new ArrayList<IMark>()));
		addListener();
		if (logger.isDebugEnabled()) logger.debug(this + " created ");
	}
	
	private AssignablesChangedEvent createAssignablesEvent(Collection<IMark> currentList, Collection<IMark> removedList) {
		return AssignabledChangedEventFactory.createAssignablesChangedEvent(markfieldFacade, currentList, removedList);
	}

	/**
	 * When duringDispose is false, subscribers get a final event with an empty current list and
	 * every previously assignable mark as removed. For example, current [A, B] becomes current []
	 * with removed [A, B]. When it is true, only the listeners are detached.
	 */
	void dispose(boolean duringDispose) {
		removeListener();
		if (!duringDispose && assignableMeasuringMarksProperty.getListenable().readAdmitNullValue() != null) {
			AssignablesChangedEvent assignablesChangedEvent = createAssignablesEvent(new ArrayList<IMark>(), assignableMeasuringMarksProperty.getListenable().readAdmitNullValue().getCurrentList());
			assignableMeasuringMarksProperty.getChangeable().change(assignablesChangedEvent);
		}
	}
	
	/**
	 * Every listenable registered here must be unregistered in removeListener with the same
	 * listener instance. Otherwise this object keeps receiving changes after dispose.
	 */
	private void addListener() {
		printUnitContainerFacade.getFixColorPrintUnitListenable().addListener(fixColorPrintUnitListener);
		printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().addListener(measuringMethodListener);
		printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().addListener(lengthRegisterControllerActivationListener);
		printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().addListener(sideRegisterControllerActivationListener);
		printedMarksAssignment.getPrintedMarksListenable(printUnitFacade, markfieldFacade).addListener(printedMarksListener);
	}
	
	private void removeListener() {
		printUnitContainerFacade.getFixColorPrintUnitListenable().removeListener(fixColorPrintUnitListener);
		printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().removeListener(measuringMethodListener);
		printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().removeListener(lengthRegisterControllerActivationListener);
		printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().removeListener(sideRegisterControllerActivationListener);
		Listenable<PrintedMarksChangedEvent> printedMarksChangedEventListenable = printedMarksAssignment.getPrintedMarksListenable(printUnitFacade, markfieldFacade);
		// Only this lookup is null-checked, since it comes from printedMarksAssignment for this
		// unit and field rather than from a fixed entity item.
		if (printedMarksChangedEventListenable != null) printedMarksChangedEventListenable.removeListener(printedMarksListener);
	}

	Listenable<AssignablesChangedEvent> getPrintUnitMarkfieldAssignablesListenable() {
		return assignableMeasuringMarksProperty.getListenable();
	}

	private Listener<IPrintUnitFacade> fixColorPrintUnitListener = new Listener<IPrintUnitFacade>() {
		@Override
		public void changed(IPrintUnitFacade newFixColorPrintUnitFacade) {
			fixColorPrintUnitFacade = newFixColorPrintUnitFacade;
			updateAssignableMeasuringMarks();
		}
	};

	private Listener<MeasuringMethod> measuringMethodListener = new Listener<MeasuringMethod>() {
		@Override
		public void changed(MeasuringMethod paramMeasuringMethod) {
			measuringMethod = paramMeasuringMethod;
			updateAssignableMeasuringMarks();
		}
	};

	/**
	 * The activation value itself is ignored; a change only forces recomputation. The check in
	 * updateAssignableMeasuringMarks reads the unit's controlled item, not this flag.
	 */
	private Listener<Boolean> lengthRegisterControllerActivationListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean isActive) {
			updateAssignableMeasuringMarks();
		}
	};

	private Listener<Boolean> sideRegisterControllerActivationListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean isActive) {
			updateAssignableMeasuringMarks();
		}
	};

	private Listener<PrintedMarksChangedEvent> printedMarksListener = new Listener<PrintedMarksChangedEvent>() {
		@Override
		public void changed(PrintedMarksChangedEvent printedMarksChangedEvent) {
			if (logger.isDebugEnabled()) logger.debug(PrintUnitMarkfieldAssignables.this + " printed marks changed: " + printedMarksChangedEvent);
			updateAssignableMeasuringMarks();
		}
	};

	/**
	 * Rebuilds the assignable list from the current printed marks, compares it with the last
	 * published list, and publishes both in one event. Listeners call it from every trigger, so it
	 * always reads fresh state rather than the value that caused the call.
	 */
	private void updateAssignableMeasuringMarks() {
		Collection<IMark> assignableMeasuringMarks = new ArrayList<IMark>();
		Listenable<PrintedMarksChangedEvent> printedMarksListenable = printedMarksAssignment.getPrintedMarksListenable(printUnitFacade, markfieldFacade);
		// If any precondition fails, only a debug line is written and the previously published
		// event stays in place.
		if (fixColorPrintUnitFacade != null && measuringMethod != null && printedMarksListenable != null) {
			// Marks are assignable only when the method is not WEB_CYLINDER, the unit's controlled
			// item is true, and at least one sensor measures the field. Otherwise the list stays
			// empty, so every previously assignable mark is reported as removed.
			if (!measuringMethod.equals(MeasuringMethod.WEB_CYLINDER) &&
					printUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue() &&
					commonMarkAssignment.isAtLeastOneSensorMeasuringPartialMarkField(printUnitFacade, markfieldFacade)) {
				// Copies the printed marks, so the removals below do not alter the list held by
				// the printed-marks event.
				assignableMeasuringMarks = printedMarksListenable.readAdmitNullValue() == null ? new ArrayList<IMark>() : new ArrayList<IMark>(printedMarksListenable.readAdmitNullValue().getPrintedMarksList());
				// Sync marks are never assignable here. They are removed by equality, so every
				// matching instance in the copy is dropped.
				assignableMeasuringMarks.removeAll(Arrays.asList(markfieldFacade.getSyncMarks()));
				// Removal goes through the iterator to avoid a ConcurrentModificationException.
				// The break on an empty list is only an early exit.
				for (Iterator<IMark> iterator = assignableMeasuringMarks.iterator(); iterator.hasNext();) {
					IMark mark = iterator.next();
					if (isMarkBeforeSyncMarksAndNotBeforeFixColor(mark)) {
						iterator.remove();
						if (assignableMeasuringMarks.isEmpty()) break;
					}
				}
			}
			// The baseline is the current list of the last published event. A null value is
			// treated as an empty list.
			Collection<IMark> oldAssignableMarks = assignableMeasuringMarksProperty.getListenable().readAdmitNullValue() == null ? new ArrayList<IMark>() : assignableMeasuringMarksProperty.getListenable().readAdmitNullValue().getCurrentList();
			Collection<IMark> removedList = new ArrayList<IMark>(oldAssignableMarks);
			// Removed means old minus new. For example, old [A, B, C] and new [B] give removed [A,
			// C]. Newly added marks are not listed separately.
			removedList.removeAll(assignableMeasuringMarks);
			if (logger.isDebugEnabled()) {
				logger.debug(this + " change  assignableMeasuringMarks: " + assignableMeasuringMarks);
				logger.debug(this + " old     assignableMeasuringMarks: " + oldAssignableMarks);
				logger.debug(this + " removed assignableMeasuringMarks: " + removedList);
				logger.debug(this + " ... " + printedMarksAssignment.getPrintedMarksListenable(printUnitFacade).readAdmitNullValue());
			}
			AssignablesChangedEvent assignablesChangedEvent = createAssignablesEvent(assignableMeasuringMarks, removedList);
			// Each successful recomputation hands a fresh event to the property, including when
			// the lists match the previous ones.
			assignableMeasuringMarksProperty.getChangeable().change(assignablesChangedEvent);
		} else {
			logger.debug(this + " .  " + fixColorPrintUnitFacade + " . " + measuringMethod);
		}
	}

	/**
	 * Returns true when the mark's assigned print unit has a lower index than the unit of at least
	 * one sync mark, and is not among the units before the fix colour. For example, a mark on unit
	 * 2 with a sync mark on unit 4 returns true if unit 2 is not in that list. A mark with no
	 * assigned unit returns false and is kept.
	 */
	private boolean isMarkBeforeSyncMarksAndNotBeforeFixColor(IMark mark) {
		boolean isBefore = false;
		IPrintUnitFacade markPrintUnit = printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).readAdmitNullValue();
		if (markPrintUnit == null) return isBefore;
		for (IMark syncMark : markfieldFacade.getSyncMarks()) {
			IPrintUnitFacade syncPrintUnit = printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(syncMark).readAdmitNullValue();
			// Sync marks with no assigned unit are skipped. The before-fix-colour check depends
			// only on the mark's own unit, so it gives the same answer for every sync mark.
			if (syncPrintUnit != null && syncPrintUnit.getIndex() > markPrintUnit.getIndex() && !printUnitContainerFacade.getPrintUnitsBeforeFixColor().contains(markPrintUnit)) {
				isBefore = true;
				break;
			}
		}
		return isBefore;
	}

	@Override
	public String toString() {
		// Appears in every log line and in the property name, giving the unit index and the field
		// name.
		return PrintUnitMarkfieldAssignables.class.getSimpleName() + "[" + printUnitFacade.getIndex() + ", " + markfieldFacade.getName() + "]";
	}
}
