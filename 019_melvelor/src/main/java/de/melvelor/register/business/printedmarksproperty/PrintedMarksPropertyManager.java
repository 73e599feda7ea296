/*
 * Keeps one map from every mark of every partial mark field to the 1-based id of the print unit
 * that prints it, with null meaning unassigned. Each change to the map is mirrored into that
 * unit's persisted properties and published as an IMarkAssignmentChanged event to listeners. init
 * fills the map from stored print units; until it runs, every query finds no marks. Per-unit
 * property objects forward their calls to the package-private methods here. The activation
 * listener clears a unit that is deactivated and gives default marks to a newly active unit that
 * has none.
 */
package de.melvelor.register.business.printedmarksproperty;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.IPrintedMarkFacade;
import de.melvelor.register.business.measuringmethod.IMeasuringMethodProperty;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.persistence.generated.PrintUnit;
import de.melvelor.register.persistence.generated.PrintedMark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PrintedMarksPropertyManager {
    /**
     * Event value: the new unit is null on removal, the old unit is null on every assignment, and
     * completeNewAssignment is true only for default assignment.
     */
    private final class MarkAssignmentChanged implements IMarkAssignmentChanged {
        private final IPrintUnitFacade printUnitFacade;
        private final IPrintUnitFacade oldAssignedPrintUnitFacade;
        private final IMark mark;
        private final boolean completeNewAssignment;

        private MarkAssignmentChanged(
                IPrintUnitFacade printUnitFacade,
                IPrintUnitFacade oldAssignedPrintUnitFacade,
                IMark mark,
                boolean completeNewAssignment) {
            this.printUnitFacade = printUnitFacade;
            this.oldAssignedPrintUnitFacade = oldAssignedPrintUnitFacade;
            this.mark = mark;
            this.completeNewAssignment = completeNewAssignment;
        }

        @Override
        public IMark getMark() {
            return mark;
        }

        @Override
        public boolean isCompleteNewAssignment() {
            return completeNewAssignment;
        }

        @Override
        public IPrintUnitFacade getPrintUnit() {
            return printUnitFacade;
        }

        @Override
        public IPrintUnitFacade getOldAssignedPrintUnit() {
            return oldAssignedPrintUnitFacade;
        }
    }

    private static final Logger logger = Logger.getLogger(PrintedMarksPropertyManager.class);

    /**
     * Shared instances returned by getValidationState, so no new state object is built per call.
     */
    private static final IValidationState valid = new ValidationState();

    private static final IInvalid noPrintedMarksAssigned = new Invalid(Invalid.NO_PRINTED_MARKS_ASSIGNED);

    /**
     * After init, every known mark is a key; removal writes null rather than deleting the key, so
     * a mark stays findable and simply counts as unassigned.
     */
    private final Map<IMark, Integer> markToPrintUnitIdMap = new HashMap<IMark, Integer>();

    private final IPrintUnitContainerFacade printUnitContainerFacade;

    private final IMarkenfeldContainerFacade markenfeldContainerFacade;

    /**
     * Handed out through getActivationChangedListener; the caller registers it wherever unit
     * activation changes are published.
     */
    private final Listenable.Listener<IPrintUnitFacade> activationChangedListener = new Listenable.Listener<IPrintUnitFacade>() {
        public void changed(
                IPrintUnitFacade printUnit) {
            if (!printUnit.isActive()) {
                removeAllMarks(printUnit);
            } else {
                assignDefaultMarksIfNoMarksAssignedYet(printUnit);
            }
        }

        private void removeAllMarks(
                IPrintUnitFacade printUnit) {
            // Walks the fresh list that getPrintedMarks builds, not the map itself, while
            // removeMark writes into the map.
            Collection<IMark> printedMarks = getPrintedMarks(printUnit.getIndex() + 1);
            for (IMark printedMark : printedMarks) {
                removeMark(printedMark);
            }
        }

        private void assignDefaultMarksIfNoMarksAssignedYet(
                IPrintUnitFacade printUnitFacade) {
            // Any mark already on this unit, from any field, blocks default assignment for all
            // fields.
            if (!getPrintedMarks(printUnitFacade.getIndex() + 1).isEmpty()) {
                return;
            }
            for (IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade
                    .getPartialMarkFields()) {
                assignToPrintUnitUnassignedDefaultMarksFromMarkField(printUnitFacade, markFieldFacade);
            }
        }
    };

    private final DefaultPropertyManager<IMarkAssignmentChanged> markAssignmentChangedManager = new DefaultPropertyManager<IMarkAssignmentChanged>(
            PrintedMarksPropertyManager.class.getSimpleName());

    public PrintedMarksPropertyManager(IPrintUnitContainerFacade printUnitContainerFacade,
            IMarkenfeldContainerFacade markenfeldContainerFacade) {
        this.printUnitContainerFacade = printUnitContainerFacade;
        this.markenfeldContainerFacade = markenfeldContainerFacade;
    }

    /**
     * Clears the map and enters every mark of the getMarkenfeldCount fields as unassigned. It then
     * assigns each printed mark stored on units that take part; for example, a stored markIndex of
     * 2 becomes markId 3. Stored marks with no match are skipped, a later unit in pus overwrites
     * an earlier one for the same mark, and no events or persistence writes happen here.
     */
    public void init(PrintUnit[] pus) {
        int mcfCount = markenfeldContainerFacade.getMarkenfeldCount();

        markToPrintUnitIdMap.clear();

        for (int i = 0; i < mcfCount; i++) {
            IPartialMarkFieldFacade mf = markenfeldContainerFacade.getMarkenfeldFacade(i);
            IMark[] marks = mf.getMarks();

            for (IMark mark : marks) {
                markToPrintUnitIdMap.put(mark, null);
            }
        }

        for (PrintUnit pu : pus) {

            if (pu.getTakesPart()) {
                PrintedMark[] pms = pu.getPrintUnitProperties().getPrintedMarks().getPrintedMark();

                for (PrintedMark pm : pms) {
                    IMark mark = findMarkInMap(pm.getMarkIndex() + 1, pm
                            .getPartialMarkFieldId());
                    if (mark != null) {
                        markToPrintUnitIdMap.put(mark, new Integer(pu.getId()));
                    }
                }
            }

        }
    }

    /**
     * Linear search over the keys that matches by mark id and field id, not by equals.
     */
    private IMark findMarkInMap(int markId, int markFieldId) {
        for (IMark mark : markToPrintUnitIdMap.keySet()) {
            if (mark.getMarkId() == markId && mark.getMarkFieldId() == markFieldId) {
                return mark;
            }
        }
        return null;
    }

    /**
     * Overwrites any previous map entry; only the new unit's persisted properties are written, and
     * listeners are notified once.
     */
    void addMark(int printUnitId, IMark mark) {
        IPrintUnitFacade printUnitFacade = printUnitContainerFacade
                .getPrintUnitFacade(printUnitId - 1);
        markAssignmentChangedManager.getChangeable().change(
                assignMarkToPrintUnit(mark, printUnitFacade, false));
    }

    private MarkAssignmentChanged assignMarkToPrintUnit(IMark mark,
            IPrintUnitFacade printUnitFacade, boolean duringNewJob) {
        // Stores index plus one, so index 0 becomes id 1.
        markToPrintUnitIdMap.put(mark, printUnitFacade.getIndex() + 1);
        addAssignmentToPersistency(mark, printUnitFacade);
        return new MarkAssignmentChanged(printUnitFacade, null, mark, duringNewJob);
    }

    private void addAssignmentToPersistency(IMark mark, IPrintUnitFacade printUnitFacade) {
        IPrintedMarkFacade printedMarkFacade = printUnitFacade.getPrintUnitPropertiesFacade()
                .createPrintedMarkFacade(mark.getMarkFieldId(), mark.getMarkId() - 1);
        printUnitFacade.getPrintUnitPropertiesFacade().addPrintedMarkFacade(printedMarkFacade);
    }

    /**
     * Returns -1 when the mark is unassigned or unknown; otherwise the 1-based id.
     */
    public int getMarkPrintingPrintUnitId(IMark aMark) {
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
            // Kein Farbwerk zugeordnet.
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
     * Decides which property class a unit gets, so only units that are active and printers can
     * have marks added or removed through it.
     */
    private boolean isAssignable(IPrintUnitFacade puf) {
        return (puf.isActive() && puf.isPrinter());
    }

    /**
     * Builds a new object on each call, so an existing instance keeps its type when the unit's
     * activity later changes.
     */
    public IPrintedMarksProperty getPrintedMarksProperty(IPrintUnitFacade printUnitFacade) {
        if (isAssignable(printUnitFacade)) {
            return new AssignablePrintedMarksProperty(this, printUnitFacade.getIndex() + 1);
        } else {
            return new PrintedMarksProperty(this, printUnitFacade.getIndex() + 1);
        }
    }

    /**
     * Scans the whole map for every call and returns a new list; its order follows HashMap
     * iteration and is unspecified.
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

    /**
     * Keeps a mark only if its field facade equals the given field, so a field with no assigned
     * marks yields an empty list.
     */
    Collection<IMark> getPrintedMarks(int printUnitId, IPartialMarkFieldFacade partialMarkField) {
        Collection<IMark> marks = getPrintedMarks(printUnitId);
        List<IMark> resultList = new LinkedList<IMark>();

        for (IMark mark : marks) {
            if (partialMarkField.equals(mark.getMarkFieldFacade()))
                resultList.add(mark);
        }
        return resultList;
    }

    public void removeAllMarks(IMark[] marks) {
        for (IMark mark : marks) {
            removeMark(mark);
        }
    }

    /**
     * Order matters: removeMarkFromPersistency finds the current unit through the map, so it must
     * run before the entry is set to null. For a mark that was unassigned, the event still fires,
     * with both units null.
     */
    void removeMark(IMark mark) {
        IPrintUnitFacade oldAssignedPrintUnitFacade;
        Integer oldPrintUnitId = markToPrintUnitIdMap.get(mark);
        if (oldPrintUnitId != null) {
            oldAssignedPrintUnitFacade = printUnitContainerFacade.getPrintUnitFacade(oldPrintUnitId
                    .intValue() - 1);
        } else {
            oldAssignedPrintUnitFacade = null;
        }

        removeMarkFromPersistency(mark);
        // A mark that was not yet a key is added here with a null value.
        markToPrintUnitIdMap.put(mark, null);
        markAssignmentChangedManager.getChangeable().change(
                new MarkAssignmentChanged(null, oldAssignedPrintUnitFacade, mark, false));
    }

    private void removeMarkFromPersistency(IMark mark) {
        int printUnitId = getMarkPrintingPrintUnitId(mark);
        IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
        if (printUnitFacade != null) {
            IPrintedMarkFacade printedMarkFacade = printUnitFacade.getPrintUnitPropertiesFacade()
                    .createPrintedMarkFacade(mark.getMarkFieldId(), mark.getMarkId() - 1);
            printUnitFacade.getPrintUnitPropertiesFacade().removePrintedMarkFacade(printedMarkFacade);
        }
    }

    /**
     * Only units whose current property is the assignable kind are checked. Such a unit needs at
     * least one mark when its measuring method is WEB_WEB_1 or WEB_WEB_2, or when it is not both
     * active and controlled. For example, an active, controlled unit with another method and no
     * marks is still valid.
     */
    public IValidationState getValidationState(int printUnitId) {
        IPrintUnitFacade puf = printUnitContainerFacade.getPrintUnitFacade(printUnitId -1);
        if (puf.getPrintedMarksProperty() instanceof AssignablePrintedMarksProperty) {

            IMeasuringMethodProperty mpp = puf.getMeasuringMethodProperty();
            MeasuringMethod mm = mpp.getMeasuringMethod();
            logger.debug("print unit index:" + puf.getIndex() + "; measuring method:" + mm.toString());
            if (MeasuringMethod.WEB_WEB_1.equals(mm) || MeasuringMethod.WEB_WEB_2.equals(mm)
                    || !puf.isActiveAndControlled()) {
                logger.debug("print marks empty:"
                        + getPrintedMarks(printUnitId).isEmpty());
                if (getPrintedMarks(printUnitId).isEmpty()) {
                    return noPrintedMarksAssigned;
                } else {
                    return valid;
                }
            }
        }
        return valid;
    }

    /**
     * Visits every print unit; the callee skips any unit that is not both active and a printer.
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

    /**
     * The default table maps each mark's 0-based index to a position in the list of units that
     * starts at the first active one. Only unassigned marks that map to this unit are taken.
     * Events are fired only after all of them are assigned, so listeners see the finished state.
     */
    private void assignToPrintUnitUnassignedDefaultMarksFromMarkField(
            IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markFieldFacade) {
        if (!isAssignable(printUnitFacade)) {
            return;
        }

        List<IMarkAssignmentChanged> markAssignmentChangeds = new ArrayList<IMarkAssignmentChanged>();

        /*
         * The default assignment of a mark, looked up by markId - 1, is the
         * index of its print unit among the print units starting with the
         * first active one.
         */
        int indexAmongRelevantUnits = getAllPrintUnitsStartingWithFirstActive()
                .indexOf(printUnitFacade);

        IDefaultAssignmentMarksToPrintUnits defaultAssignments = markFieldFacade
                .getDefaultAssignmentMarksToPrintUnits();

        for (IMark mark : markFieldFacade.getMarks()) {
            boolean markIsAssignedToUs = (defaultAssignments
                    .getAssignmentMarkToPrintUnit(mark.getMarkId() - 1) == indexAmongRelevantUnits);
            boolean markIsUnassigned = (getMarkPrintingPrintUnit(mark) == null);

            if (markIsAssignedToUs && markIsUnassigned) {
                markAssignmentChangeds.add(assignMarkToPrintUnit(mark, printUnitFacade, true));
            }
        }

        for (IMarkAssignmentChanged markAssignmentChanged : markAssignmentChangeds) {
            markAssignmentChangedManager.getChangeable().change(markAssignmentChanged);
        }
    }

    /**
     * Drops only the units before the first active one; later inactive units stay in the list,
     * which keeps positions stable. If no unit is active, the list is empty.
     */
    private List<IPrintUnitFacade> getAllPrintUnitsStartingWithFirstActive() {
        List<IPrintUnitFacade> allPrintUnitsStartingWithFirstActive = new ArrayList<IPrintUnitFacade>();
        boolean isFirstActiveFound = false;
        for (final IPrintUnitFacade printUnit : printUnitContainerFacade
                .getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            if (!printUnit.isActive() && !isFirstActiveFound) {
                continue;
            }
            isFirstActiveFound = true;
            allPrintUnitsStartingWithFirstActive.add(printUnit);
        }
        return allPrintUnitsStartingWithFirstActive;
    }
}
