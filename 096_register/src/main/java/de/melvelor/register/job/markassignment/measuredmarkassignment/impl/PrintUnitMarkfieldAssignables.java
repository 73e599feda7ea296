/*
 * Derives, for one print unit and one partial mark field, which printed marks may serve as
 * measuring marks, and publishes that list as an AssignablesChangedEvent carrying the current list
 * and the marks dropped since the previous event. The constructor seeds the property with an empty
 * event and subscribes five listeners: the fix-color print unit, the measuring method, the length
 * and side register controller activation, and the printed marks of this pair. Every notification
 * ends in updateAssignableMeasuringMarks, which rebuilds the whole list from the stored fix-color
 * unit and measuring method. dispose unsubscribes and, unless duringDispose is true, announces all
 * current marks as removed.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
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

class PrintUnitMarkfieldAssignables {
    private static final Logger logger = Logger.getLogger(PrintUnitMarkfieldAssignables.class);
        
    private final IPrintUnitContainerFacade printUnitContainerFacade;
    private final IPrintUnitFacade printUnitFacade;
    private final IPartialMarkFieldFacade markfieldFacade;

    private final PrintedMarksAssignment printedMarksAssignment;
    private final MarkAssignmentUtil commonMarkAssignment;

    /**
     * Holds the last published event; each update reads its current list as the baseline from
     * which the removed list is computed.
     */
    private final DefaultPropertyManager<AssignablesChangedEvent> assignableMeasuringMarksProperty;
    
    /**
     * Set only by fixColorPrintUnitListener and null until that listener fires; while it is null,
     * updates publish nothing.
     */
    private IPrintUnitFacade fixColorPrintUnitFacade; 
    /**
     * Set only by measuringMethodListener and null until it fires; like the fix-color unit, it
     * gates every update.
     */
    private MeasuringMethod measuringMethod;
    
    PrintUnitMarkfieldAssignables(final IPrintUnitContainerFacade printUnitContainerFacade,
            final IPrintUnitFacade printUnitFacade, final IPartialMarkFieldFacade markfieldFacade,
            final PrintedMarksAssignment printedMarksAssignment, final MarkAssignmentUtil commonMarkAssignment) {
        this.printUnitContainerFacade = printUnitContainerFacade;
        this.printUnitFacade = printUnitFacade;
        this.markfieldFacade = markfieldFacade;
        this.printedMarksAssignment = printedMarksAssignment;
        this.commonMarkAssignment = commonMarkAssignment;
        // toString is called here, after printUnitFacade and markfieldFacade are assigned, which
        // are the only fields it reads.
        assignableMeasuringMarksProperty = new DefaultPropertyManager<>(this + "-changedProperty", true);
        // Seeding an empty event gives readers of the listenable a value with empty lists before
        // any update, and the first update computes its removed list against an empty baseline.
        assignableMeasuringMarksProperty.getChangeable().change(createAssignablesEvent(new ArrayList<IMark>(), new ArrayList<IMark>()));
        // The listener fields are instance initializers, which Java runs before this constructor
        // body even though they appear later in the class, so they are already non-null here.
        addListener();
        if (logger.isDebugEnabled()) logger.debug(this + " created ");
    }
    
    private AssignablesChangedEvent createAssignablesEvent(
            final Collection<IMark> currentList, final Collection<IMark> removedList) {
        return AssignabledChangedEventFactory.createAssignablesChangedEvent(markfieldFacade, currentList, removedList);
    }

    /**
     * With duringDispose false, listeners get an event whose current list is empty and whose
     * removed list is the last current list; for example, current [A, B] becomes current [] and
     * removed [A, B], so aggregators downstream drop A and B.
     */
    void dispose(final boolean duringDispose) {
        // Unsubscribing first keeps source notifications from recomputing and republishing a list
        // after it has been cleared.
        removeListener();
        if (!duringDispose && (assignableMeasuringMarksProperty.getListenable().readAdmitNullValue() != null)) {
            final AssignablesChangedEvent assignablesChangedEvent = 
                    createAssignablesEvent(
                            new ArrayList<IMark>(), assignableMeasuringMarksProperty.getListenable().readAdmitNullValue().getCurrentList());
            assignableMeasuringMarksProperty.getChangeable().change(assignablesChangedEvent);
        }
    }

    private void addListener() {
        printUnitContainerFacade.getFixColorPrintUnitListenable().addListener(fixColorPrintUnitListener);
        printUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().addListener(measuringMethodListener);
        printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().
                getRegisterControllerActivationListenable().addListener(lengthRegisterControllerActivationListener);
        printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().
                getRegisterControllerActivationListenable().addListener(sideRegisterControllerActivationListener);
        printedMarksAssignment.getPrintedMarksListenable(printUnitFacade, markfieldFacade).addListener(printedMarksListener);
    }
    
    private void removeListener() {
        printUnitContainerFacade.getFixColorPrintUnitListenable().removeListener(fixColorPrintUnitListener);
        printUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().removeListener(measuringMethodListener);
        printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().
                getRegisterControllerActivationListenable().removeListener(lengthRegisterControllerActivationListener);
        printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().
                getRegisterControllerActivationListenable().removeListener(sideRegisterControllerActivationListener);
        // The printed-marks listenable is looked up again and may be null, so it is checked before
        // removal; the other four sources are dereferenced directly.
        final Listenable<PrintedMarksChangedEvent> printedMarksChangedEventListenable = 
                printedMarksAssignment.getPrintedMarksListenable(printUnitFacade, markfieldFacade); 
        if (printedMarksChangedEventListenable != null) {
            printedMarksChangedEventListenable.removeListener(printedMarksListener);
        }
    }
    
    Listenable<AssignablesChangedEvent> getPrintUnitMarkfieldAssignablesListenable() {
        return assignableMeasuringMarksProperty.getListenable();
    }
    
    private Listenable.Listener<IPrintUnitFacade> fixColorPrintUnitListener = new Listenable.Listener<IPrintUnitFacade>() {
        @Override
        public void changed(final IPrintUnitFacade newFixColorPrintUnitFacade) {
            // Stores the new unit before recomputing, because the update reads this field rather
            // than the argument.
            PrintUnitMarkfieldAssignables.this.fixColorPrintUnitFacade = newFixColorPrintUnitFacade;
            updateAssignableMeasuringMarks();
        }
    };


    private Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>() {
        @Override
        public void changed(final MeasuringMethod paramMeasuringMethod) {
            measuringMethod = paramMeasuringMethod;
            updateAssignableMeasuringMarks();
        }
    };
    
    
    /**
     * The Boolean argument is ignored; the update queries the print unit's state itself.
     */
    private Listenable.Listener<Boolean> lengthRegisterControllerActivationListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean isActive) {
            updateAssignableMeasuringMarks();
        }
    }; 

    
    private Listenable.Listener<Boolean> sideRegisterControllerActivationListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean isActive) {
            updateAssignableMeasuringMarks();
        }
    }; 
    
    
    private Listenable.Listener<PrintedMarksChangedEvent> printedMarksListener = new Listenable.Listener<PrintedMarksChangedEvent>() {
        @Override
        public void changed(final PrintedMarksChangedEvent printedMarksChangedEvent) {
            if (logger.isDebugEnabled()) logger.debug(PrintUnitMarkfieldAssignables.this + " printed marks changed: " + printedMarksChangedEvent);
            updateAssignableMeasuringMarks();
        }
    };
    
    /**
     * Rebuilds the full list instead of applying a delta. The list starts empty and is filled only
     * when the measuring method is not WEB_CYLINDER, the print unit is active and controlled, and
     * at least one sensor measures this markfield. Otherwise an empty list is published, which
     * turns every previously assignable mark into a removed one.
     */
    private void updateAssignableMeasuringMarks() {
        Collection<IMark> assignableMeasuringMarks = new ArrayList<IMark>();
        final Listenable<PrintedMarksChangedEvent> printedMarksListenable = printedMarksAssignment.getPrintedMarksListenable(printUnitFacade, markfieldFacade);
        // Until the fix-color unit, the measuring method and the printed-marks listenable are all
        // known, nothing is published and the last event stays in place.
        if ((fixColorPrintUnitFacade != null) && (this.measuringMethod != null) && (printedMarksListenable != null)) {
            if (!measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)
                    && printUnitFacade.isActiveAndControlled() 
                    && commonMarkAssignment.isAtLeastOneSensorMeasuringPartialMarkField(printUnitFacade, markfieldFacade)) {
                // Copies the printed marks so that the removals below leave the printed-marks
                // event's own list untouched.
                assignableMeasuringMarks = printedMarksListenable.readAdmitNullValue() == null ? new ArrayList<IMark>() : 
                    new ArrayList<>(printedMarksListenable.readAdmitNullValue().getPrintedMarksList());
                // The markfield's sync marks are excluded outright before the per-mark check.
                assignableMeasuringMarks.removeAll(Arrays.asList(markfieldFacade.getSyncMarks()));

                // Removes through the iterator to avoid a ConcurrentModificationException; the
                // break only ends the loop early once nothing is left to examine.
                for (final Iterator<IMark> iterator = assignableMeasuringMarks.iterator(); iterator.hasNext();) {
                    final IMark mark = iterator.next();
                    if (isMarkBeforeSyncMarksAndNotBeforeFixColor(mark)) {
                        iterator.remove();
                        if (assignableMeasuringMarks.isEmpty()) break;
                    }
                }
            }
            final Collection<IMark> oldAssignableMarks = (assignableMeasuringMarksProperty.getListenable().readAdmitNullValue() == null)
                    ? new ArrayList<IMark>() : assignableMeasuringMarksProperty.getListenable().readAdmitNullValue().getCurrentList();
            // The removed list is the old current list minus the new one; for example, old [A, B,
            // C] and new [B, D] give removed [A, C]. D's arrival shows up only in the current
            // list.
            final Collection<IMark> removedList = new ArrayList<>(oldAssignableMarks);
            removedList.removeAll(assignableMeasuringMarks);
            if (logger.isDebugEnabled()) {
                logger.debug(this + " change  assignableMeasuringMarks: " + assignableMeasuringMarks);
                logger.debug(this + " old     assignableMeasuringMarks: " + oldAssignableMarks);
                logger.debug(this + " removed assignableMeasuringMarks: " + removedList);
                logger.debug(this + " ... " + printedMarksAssignment.getPrintedMarksListenable(printUnitFacade).readAdmitNullValue());
            }
            final AssignablesChangedEvent assignablesChangedEvent = 
                    createAssignablesEvent(assignableMeasuringMarks, removedList);
            // No comparison with the previous event is made here before calling change.
            assignableMeasuringMarksProperty.getChangeable().change(assignablesChangedEvent);
        } else {
            logger.debug(this + " .  " + fixColorPrintUnitFacade + " . " + measuringMethod);
        }
    }

    /**
     * Returns true when the mark's print unit is not among the units before the fix color and some
     * sync mark is printed by a unit with a higher index. For example, a mark on unit 2 with a
     * sync mark on unit 4, where unit 2 is not before the fix color, gives true, so the mark is
     * dropped. A mark with no assigned print unit gives false and stays.
     */
    private boolean isMarkBeforeSyncMarksAndNotBeforeFixColor(final IMark mark) {
        boolean isBefore = false;

        final IPrintUnitFacade markPrintUnit = 
                printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).readAdmitNullValue();

        if (markPrintUnit == null) return isBefore;

        for (final IMark syncMark : markfieldFacade.getSyncMarks()) {
            final IPrintUnitFacade syncPrintUnit = 
                    printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(syncMark).readAdmitNullValue();
            // Sync marks without an assigned print unit are skipped, and the first sync mark that
            // matches decides the result.
            if ((syncPrintUnit != null) && (syncPrintUnit.getIndex() > markPrintUnit.getIndex()) &&
                    (!printUnitContainerFacade.getPrintUnitsBeforeFixColor().contains(markPrintUnit))) {
                isBefore = true;
                break;
            }
        }
        return isBefore;
    }

    @Override
    public String toString() {
        return PrintUnitMarkfieldAssignables.class.getSimpleName() + 
                "[" + printUnitFacade.getIndex() + ", "  + markfieldFacade.getName() + "]";
    }
}
