/*
 * Keeps, for each print unit id (facade index plus one), which mark serves as measuring mark,
 * sequential reference mark and fix reference mark, in three maps that init fills from the
 * persisted measurement definitions. add and remove change these maps, write the change through to
 * the unit's measurement facade, and record it in an InvokeTransaction whose listeners the caller
 * fires afterwards. ensureConsistentAssignment walks every unit registered by init: it drops roles
 * the unit does not support, replaces marks that are no longer assignable, and fills gaps with
 * defaults. The defaults are chosen by sensor reach, printing unit order and distance in mark id.
 * Three listeners drive this repair: measuring method changes, changes in who prints a mark, and
 * fix colour changes. getValidationState turns the current assignment into reason codes per unit.
 * init has to run first, because only the units it registered are visited and because it fetches
 * the sensor repository.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.IPrintUnitMeasurementFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.measuringmethod.MeasuringMethodChangedEvent;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.printedmarksproperty.IMarkAssignmentChanged;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.persistence.generated.MeasurementDefinition;
import de.melvelor.register.persistence.generated.PrintUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Receives MeasuringMethodChangedEvent directly through changed. Mark printing changes and fix
 * colour changes reach it through the listener objects handed out by its getters.
 */
public class MeasuredMarksAssignmentPropertyManager
        implements
        de.melvelor.loosecoupling.property.Listenable.Listener<MeasuringMethodChangedEvent> {
    /**
     * The roles a mark can take for one print unit. ensureConsistentAssignment iterates values()
     * in this declaration order, so the measuring mark is settled before the reference defaults
     * look it up. Those defaults use it to restrict the field and to pick nearby mark ids.
     */
    public enum MeasuredMarkType {
        MEASURING_MARK, SEQUENTIAL_REFERENCE_MARK, FIX_REFERENCE_MARK
    };

    public static final Logger logger = Logger
            .getLogger(MeasuredMarksAssignmentPropertyManager.class);

    private final IPrintUnitContainerFacade printUnitContainerFacade;
    private final IMarkenfeldContainerFacade markFieldContainerFacade;
    /**
     * Holds one property per print unit id registered by init. Its key set decides which units
     * ensureConsistentAssignment, removeAsMeasuringMark and removeAsReferenceMarks visit, and
     * getValidationState reads it for every unit of the container.
     */
    private final Map<Integer, MeasuredMarksAssignmentProperty> propertyMap;
    /**
     * The three role maps share the print unit id key. A missing key means no mark of that role is
     * assigned. getMarkMap selects one of them by role so that add, get and remove work the same
     * way for each role.
     */
    private final Map<Integer, IMark> measuringMarkMap = new HashMap<Integer, IMark>();
    private final Map<Integer, IMark> fixReferenceMarkMap = new HashMap<Integer, IMark>();
    private final Map<Integer, IMark> sequentialReferenceMarkMap = new HashMap<Integer, IMark>();
    /**
     * Looked up lazily in init and kept across later init calls. getSensorCandidates depends on
     * it, so measuring mark assignability needs init to have run.
     */
    private SensorDelegateRepository sensorDelegateRepository;

    /**
     * Every InvokeTransaction built here is handed this manager, so that batched assignment
     * changes are reported to the IMeasuredMarksAssignmentChanged listeners when invokeListeners
     * is called.
     */
    private final DefaultPropertyManager<IMeasuredMarksAssignmentChanged> measuredMarksAssignmentChangedManager = new DefaultPropertyManager<IMeasuredMarksAssignmentChanged>(
            MeasuredMarksAssignmentPropertyManager.class.getSimpleName());

    /**
     * A change of the fix colour unit alters which units count as before the fix colour, which
     * marks are acceptable as reference marks and which sensors are candidates. So every unit is
     * rechecked, without forcing a new sequential assignment.
     */
    private final Listenable.Listener<IPrintUnitFacade> fixColourPrintUnitListener = new Listenable.Listener<IPrintUnitFacade>() {
        @Override
        public void changed(IPrintUnitFacade property) {
            ensureConsistentAssignment(false);
        }
    };

    /**
     * Only stores the facades. All maps stay empty until init runs.
     */
    public MeasuredMarksAssignmentPropertyManager(
            final IPrintUnitContainerFacade printUnitContainerFacade,
            final IMarkenfeldContainerFacade markFieldContainerFacade) {
        this.printUnitContainerFacade = printUnitContainerFacade;
        this.markFieldContainerFacade = markFieldContainerFacade;

        this.propertyMap = new HashMap<Integer, MeasuredMarksAssignmentProperty>();
    }

    /**
     * Rebuilds all assignment state from the persisted print units. Each unit gets a property, and
     * each role whose stored index is set gets the mark with that id from the unit's partial mark
     * field.
     */
    public void init(final PrintUnit[] pus) {
        // The repository is queried only while it is unset, so later init calls reuse the instance
        // they find.
        if (this.sensorDelegateRepository == null) {
            this.sensorDelegateRepository = (SensorDelegateRepository) InterfaceManager.getInstance()
                    .queryInterface(
                            SensorDelegateRepository.class.getName());
        }
        // Clearing first discards assignments of units that are absent from the new array, so the
        // maps mirror exactly the units passed in.
        this.fixReferenceMarkMap.clear();
        this.sequentialReferenceMarkMap.clear();
        this.measuringMarkMap.clear();
        this.propertyMap.clear();

        for (int i = 0; i < pus.length; i++) {
            final int printUnitId = pus[i].getId();

            MeasurementDefinition mDef = pus[i].getMeasurement()
                    .getMeasurementDefinition();
            int markFieldId = mDef.getMeasuredPartialMarkFieldId();
            // The definition stores zero-based indices, while marks are looked up by one-based id.
            // A stored index of 4 becomes mark id 5, and a stored -1 (no mark) becomes 0, which
            // the > 0 checks below skip.
            int measurementMarkId = mDef.getMeasuringMarkIndex() + 1;
            int fixMeasurementMarkId = mDef.getReferenceMarkFixIndex() + 1;
            int seqMeasurementMarkId = mDef.getReferenceMarkSequentialIndex() + 1;

            // The property is created before the mark field lookup, so a unit whose field cannot
            // be found still takes part in ensureConsistentAssignment and getValidationState, just
            // with no marks.
            final MeasuredMarksAssignmentProperty measMarkProp = new MeasuredMarksAssignmentProperty(
                    this, printUnitId);
            this.propertyMap.put(printUnitId, measMarkProp);

            final IPartialMarkFieldFacade markFieldFacade = this.markFieldContainerFacade
                    .getMarkenfeldFacadeById(markFieldId);
            // Without a field facade no mark can be resolved, so all three role maps stay empty
            // for this unit. A later consistency check may fill in defaults.
            if (markFieldFacade == null) {
                logger.debug("initialized print unit index " + i
                        + " without markFieldFacade");
            } else {
                IMark mark;
                if (measurementMarkId > 0) {
                    mark = markFieldFacade.getMarkById(measurementMarkId);
                    this.measuringMarkMap.put(printUnitId, mark);
                }
                if (seqMeasurementMarkId > 0) {
                    mark = markFieldFacade.getMarkById(seqMeasurementMarkId);
                    this.sequentialReferenceMarkMap.put(printUnitId, mark);
                }
                if (fixMeasurementMarkId > 0) {
                    mark = markFieldFacade.getMarkById(fixMeasurementMarkId);
                    this.fixReferenceMarkMap.put(printUnitId, mark);
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("initialized print unit index "
                            + i
                            + " - "
                            + " measuredMark "
                            + this.measuringMarkMap.get(Integer
                                    .valueOf(printUnitId))
                            + " sequentialMark "
                            + this.sequentialReferenceMarkMap.get(Integer
                                    .valueOf(printUnitId)) + " fixMark "
                            + this.fixReferenceMarkMap.get(Integer
                                    .valueOf(printUnitId)));
                }
            }
        }
    }

    /**
     * Converts the id back to a facade index by subtracting one. An unknown unit yields false.
     * Otherwise each role maps to one support flag of the unit, so for example a unit without
     * sequential measurement cannot hold a sequential reference mark.
     */
    private boolean isMeasuredMarkTypeAssignableToPrintUnit(final int printUnitId,
            final MeasuredMarkType measuredMarkType) {
        boolean result = false;
        final IPrintUnitFacade printUnitFacade = this.printUnitContainerFacade
                .getPrintUnitFacade(printUnitId - 1);
        if (printUnitFacade == null) {
            return result;
        }

        switch (measuredMarkType) {
        case MEASURING_MARK:
            result = printUnitFacade.isMeasuredMarkSupported();
            break;
        case SEQUENTIAL_REFERENCE_MARK:
            result = printUnitFacade.isSeqMeasurementSupported();
            break;
        case FIX_REFERENCE_MARK:
            result = printUnitFacade.isFixMeasurementSupported();
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Public entry by facade. The facade index plus one gives the id used as key everywhere, so
     * index 0 reads entry 1. The result is null for a unit that init did not register.
     */
    public IMeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty(
            final IPrintUnitFacade printUnitFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug("print unit index "
                    + printUnitFacade.getIndex()
                    + " measuredMark "
                    + this.measuringMarkMap.get(Integer.valueOf(printUnitFacade
                            .getIndex() + 1))
                    + "sequentialMark "
                    + this.sequentialReferenceMarkMap.get(Integer
                            .valueOf(printUnitFacade.getIndex() + 1))
                    + "fixMark "
                    + this.fixReferenceMarkMap.get(Integer
                            .valueOf(printUnitFacade.getIndex() + 1)));
        }
        return this.getMeasuredMarksAssignmentProperty(printUnitFacade
                .getIndex() + 1);
    }

    private MeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty(
            final int printUnitId) {
        return this.propertyMap.get(printUnitId);
    }

    /**
     * Builds a new wrapper on each call. A role the unit supports gets an
     * AssignableMarkAssignmentProperty bound to the unit facade, while any other role gets a
     * MarkAssignmentProperty bound only to the id.
     */
    IMarkAssignmentProperty getMarkAssignmentProperty(final int printUnitId,
            final MeasuredMarkType measuredMarkType) {
        if (this.isMeasuredMarkTypeAssignableToPrintUnit(printUnitId,
                measuredMarkType)) {
            final IPrintUnitFacade printUnitFacade = this.printUnitContainerFacade
                    .getPrintUnitFacade(printUnitId - 1);
            return new AssignableMarkAssignmentProperty(this, printUnitFacade,
                    measuredMarkType);
        } else {
            return new MarkAssignmentProperty(this, printUnitId,
                    measuredMarkType);
        }
    }

    /**
     * The switch covers each of the three constants. Callers such as add, get and remove
     * dereference the returned map directly.
     */
    private Map<Integer, IMark> getMarkMap(final MeasuredMarkType measuredMarkType) {
        switch (measuredMarkType) {
        case MEASURING_MARK:
            return this.measuringMarkMap;
        case SEQUENTIAL_REFERENCE_MARK:
            return this.sequentialReferenceMarkMap;
        case FIX_REFERENCE_MARK:
            return this.fixReferenceMarkMap;
        default:
            return null;
        }
    }

    /**
     * Stores the mark, writes it into the measurement facade, and for the measuring role adjusts
     * the reference marks to follow. The triggered removals or default additions are recorded in
     * the same transaction before this mark itself.
     */
    void add(final IMark aMark, final int printUnitId,
            final MeasuredMarkType measuredMarkType,
            final InvokeTransaction invokeTransaction) {
        this.getMarkMap(measuredMarkType).put(new Integer(printUnitId), aMark);
        this.addPrintUnitMeasurementMark(aMark, printUnitId, measuredMarkType);

        // Reference marks depend on the measuring mark, because getAssignableReferenceMarks only
        // accepts marks of its field. With no measuring mark stored, both reference marks are
        // removed. Otherwise this unit is rechecked, which can replace reference marks lying on a
        // different field; that recheck may call add again through addDefault.
        if (measuredMarkType.equals(MeasuredMarkType.MEASURING_MARK)) {
            if (this.get(printUnitId, MeasuredMarkType.MEASURING_MARK) == null) {
                this.remove(printUnitId,
                        MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK,
                        invokeTransaction);
                this.remove(printUnitId, MeasuredMarkType.FIX_REFERENCE_MARK,
                        invokeTransaction);
            } else {
                this.ensureConsistentAssignment(printUnitId, invokeTransaction,
                        false);
            }
        }
        invokeTransaction.add(measuredMarkType, aMark);
    }

    /**
     * Mirrors an assignment into the persisted measurement data. The field id follows the mark's
     * field whenever it is unset (-1) or differs, and the role index is stored zero-based, so mark
     * id 3 is saved as index 2. A unit without a measurement facade keeps the assignment only in
     * the maps.
     */
    private void addPrintUnitMeasurementMark(final IMark mark,
            final int printUnitId, final MeasuredMarkType measuredMarkType) {
        final IPrintUnitFacade printUnitFacade = this.printUnitContainerFacade
                .getPrintUnitFacade(printUnitId - 1);
        final IPrintUnitMeasurementFacade printUnitMeasurement = printUnitFacade
                .getPrintUnitMeasurementFacade();

        if (printUnitMeasurement != null) {
            if (printUnitMeasurement.getMeasuredPartialMarkFieldId() == -1
                    || printUnitMeasurement.getMeasuredPartialMarkFieldId() != mark
                            .getMarkFieldId()) {

                printUnitMeasurement.setMeasuredPartialMarkFieldId(mark
                        .getMarkFieldId());
            }

            switch (measuredMarkType) {
            case MEASURING_MARK:
                printUnitMeasurement.setMeasuringMarkIndex(mark.getMarkId() - 1);
                break;
            case SEQUENTIAL_REFERENCE_MARK:
                printUnitMeasurement.setReferenceMarkSequentialIndex(mark
                        .getMarkId() - 1);
                break;
            case FIX_REFERENCE_MARK:
                printUnitMeasurement.setReferenceMarkFixIndex(mark.getMarkId()
                        - 1);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns null when the unit has no mark of that role.
     */
    IMark get(final int printUnitId, final MeasuredMarkType measuredMarkType) {
        return this.getMarkMap(measuredMarkType).get(new Integer(printUnitId));
    }

    /**
     * Dispatches by role. Measuring marks depend on sensors and on the unit's own printed marks,
     * while reference marks depend on which unit prints them relative to this one and the fix
     * colour.
     */
    Collection<IMark> getAssignableMarks(
            final IPartialMarkFieldFacade markField, final int printUnitId,
            final MeasuredMarkType measuredMarkType) {
        final IPrintUnitFacade puf = this.printUnitContainerFacade
                .getPrintUnitFacade(printUnitId - 1);

        if (MeasuredMarkType.MEASURING_MARK.equals(measuredMarkType)) {
            return this.getAssignableMeasuringMarks(markField, puf);
        } else {
            return this.getAssignableReferenceMarks(measuredMarkType,
                    markField, puf);
        }
    }

    /**
     * True as soon as one sensor's variant can measure the field's type. An empty list gives
     * false, which makes the field unusable for measuring.
     */
    private boolean isAtLeastOneSensorMeasuringPartialMarkField(
            final List<SensorDelegate> sensorDelegates,
            final IPartialMarkFieldFacade partialMarkField) {
        boolean isMeasuringPartialMarkField = false;

        for (final SensorDelegate sensorDelegate : sensorDelegates) {
            if (sensorDelegate.getVariant().canMeasureMarkFieldType(
                    partialMarkField.getMarkFieldType())) {
                isMeasuringPartialMarkField = true;
                break;
            }
        }
        return isMeasuringPartialMarkField;
    }

    /**
     * Returns the {@link SensorDelegate}s at or first behind the machine
     * positions of the candidate print units: the print units from the given
     * one up to the fix colour print unit, or, if the given one is behind the
     * fix colour print unit, the first print units at or behind it.<br>
     * Returns an empty list if the print unit is not active.
     *
     * @param printUnitFacade
     * @return the candidate {@link SensorDelegate}s.
     */
    private List<SensorDelegate> getSensorCandidates(final IPrintUnitFacade printUnitFacade) {
        List<SensorDelegate> sensorCandidates = new ArrayList<SensorDelegate>();
        if (printUnitFacade.isActive()) {
            IPrintUnitFacade fixColorPrintUnitFacade = this.printUnitContainerFacade
                    .getFixColourPrintUnitFacade();

            Collection<IPrintUnitFacade> printUnitCandidates = new ArrayList<IPrintUnitFacade>();
            // A unit at or before the fix colour unit considers every unit from itself up to the
            // fix colour unit. A unit behind it considers the first units at or behind itself.
            if (printUnitFacade.getIndex() <= fixColorPrintUnitFacade.getIndex()) {
                printUnitCandidates = this.printUnitContainerFacade.getPrintUnits(printUnitFacade, fixColorPrintUnitFacade);
            } else {
                printUnitCandidates = this.printUnitContainerFacade
                        .getFirstPrintUnitsAtOrBehind(printUnitFacade);
            }

            // Sensors of all candidate units are collected into one list. A sensor found for two
            // positions appears twice, which does not change the any-match check that consumes the
            // list.
            for (IPrintUnitFacade candidatedPrintUnitFacade : printUnitCandidates) {
                sensorCandidates.addAll(this.sensorDelegateRepository
                        .getSensorsAtOrFirstBehindMachinePosition(
                                SensorDelegateRepository.FILTER_ALL,
                                candidatedPrintUnitFacade.getPositionInMachine()));
            }
        }
        return sensorCandidates;
    }

    /**
     * Returns an empty collection when no field is given, when the unit is not active and
     * controlled, when it measures web-to-cylinder, or when no candidate sensor can measure this
     * field's type. Otherwise it returns the marks this unit prints on the field, with the field's
     * sync marks taken out.
     */
    private Collection<IMark> getAssignableMeasuringMarks(
            final IPartialMarkFieldFacade partialMarkField, final IPrintUnitFacade puf) {
        Collection<IMark> assignableMeasuringMarks = new ArrayList<IMark>();
        if (partialMarkField == null) {
            return assignableMeasuringMarks;
        }

        if (!puf.isActiveAndControlled()
                || MeasuringMethod.WEB_CYLINDER.equals(puf
                        .getMeasuringMethodProperty().getMeasuringMethod())) {
            return assignableMeasuringMarks;
        }

        List<SensorDelegate> sensorDelegates = this.getSensorCandidates(puf);
        if (!isAtLeastOneSensorMeasuringPartialMarkField(sensorDelegates, partialMarkField)) {
            return assignableMeasuringMarks;
        }

        assignableMeasuringMarks = puf.getPrintedMarksProperty()
                .getPrintedMarks(partialMarkField);
        assignableMeasuringMarks.removeAll(Arrays.asList(partialMarkField
                .getSyncMarks()));
        return assignableMeasuringMarks;
    }

    /**
     * @param measuredMarkType
     * @param partialMarkField
     * @param puf
     * @return the assignable sequential or fixed marks
     */
    private Collection<IMark> getAssignableReferenceMarks(
            final MeasuredMarkType measuredMarkType,
            final IPartialMarkFieldFacade partialMarkField, final IPrintUnitFacade puf) {
        final List<IMark> assignableMarks = new LinkedList<IMark>();
        if (partialMarkField == null) {
            return assignableMarks;
        }

        if (!this.isMeasuredMarkTypeAssignableToPrintUnit(puf.getIndex() + 1,
                measuredMarkType)) {
            return assignableMarks;
        }

        // For a unit that supports measuring marks, reference marks are limited to the field of
        // its current measuring mark. With no measuring mark assigned, nothing is assignable,
        // which is why the measuring role is settled first.
        if (this.isMeasuredMarkTypeAssignableToPrintUnit(puf.getIndex() + 1,
                MeasuredMarkType.MEASURING_MARK)) {
            final IMark measuringMark = puf.getMeasuredMarksAssignmentProperty()
                    .getMeasuringMarkAssignmentProperty().getAssignedMark();
            if (measuringMark == null
                    || !measuringMark.getMarkFieldFacade().equals(
                            partialMarkField)) {
                return assignableMarks;
            }
        }

        final PrintedMarksPropertyManager printedMarksManager = this.printUnitContainerFacade
                .getPrintedMarksPropertyManager();
        // A candidate needs a printing unit (-1 means none) other than this one, and that unit
        // must be before the fix colour, be the fix colour, or have a lower id. For unit 4 with
        // the fix colour at unit 2: a mark printed by unit 1 or 3 is accepted, while one printed
        // by unit 6 is accepted only if unit 6 reports before or at the fix colour.
        for (final IMark assignableMarkCandidate : partialMarkField.getMarks()) {
            final int idOfUnitThatPrintsMark = printedMarksManager
                    .getMarkPrintingPrintUnitId(assignableMarkCandidate);
            if (idOfUnitThatPrintsMark != -1
                    && idOfUnitThatPrintsMark != puf.getIndex() + 1) {
                final IPrintUnitFacade unitThatPrintsMark = this.printUnitContainerFacade
                        .getPrintUnitFacade(idOfUnitThatPrintsMark - 1);
                if (unitThatPrintsMark.isBeforeFixColour()
                        || unitThatPrintsMark.isFixColour()
                        || idOfUnitThatPrintsMark < puf.getIndex() + 1) {
                    assignableMarks.add(assignableMarkCandidate);
                }
            }
        }
        return assignableMarks;
    }

    /**
     * Returns true only when a mark was actually stored. Only then are the facade index cleared
     * and the removed mark recorded, so callers can OR the results into a changed flag without
     * firing empty transactions.
     */
    boolean remove(final int printUnitId,
            final MeasuredMarkType measuredMarkType,
            final InvokeTransaction invokeTransaction) {
        final IMark removedMark = this.getMarkMap(measuredMarkType).remove(
                Integer.valueOf(printUnitId));
        if (removedMark != null) {
            this.removePrintUnitMeasurementMark(printUnitId, measuredMarkType);
            invokeTransaction.add(measuredMarkType, removedMark);
            return true;
        }
        return false;
    }

    /**
     * Sets the role's stored index to -1. Once all three indices are -1 the field id is reset to
     * -1 too, so a unit without marks is no longer tied to a field. The log shows the facade
     * index, that is the id minus one.
     */
    private void removePrintUnitMeasurementMark(final int printUnitId,
            final MeasuredMarkType measuredMarkType) {
        logger.debug("removing " + measuredMarkType
                + " for print unit index " + (printUnitId - 1));
        final IPrintUnitFacade puf = this.printUnitContainerFacade
                .getPrintUnitFacade(printUnitId - 1);
        final IPrintUnitMeasurementFacade printUnitMeasurement = puf
                .getPrintUnitMeasurementFacade();

        if (printUnitMeasurement != null) {
            switch (measuredMarkType) {
            case MEASURING_MARK:
                printUnitMeasurement.setMeasuringMarkIndex(-1);
                break;
            case SEQUENTIAL_REFERENCE_MARK:
                printUnitMeasurement.setReferenceMarkSequentialIndex(-1);
                break;
            case FIX_REFERENCE_MARK:
                printUnitMeasurement.setReferenceMarkFixIndex(-1);
                break;
            default:
                break;
            }

            if (printUnitMeasurement.getReferenceMarkFixIndex() == -1
                    && printUnitMeasurement
                            .getReferenceMarkSequentialIndex() == -1
                    && printUnitMeasurement.getMeasuringMarkIndex() == -1) {
                printUnitMeasurement.setMeasuredPartialMarkFieldId(-1);
            }
        }
    }

    /**
     * Recomputes the {@link ValidationState} of all {@link PrintUnit}s. This should only be called after a complete
     * intialization of
     * all printing units.
     */
    public void getValidationState() {
        // Despite the name it returns nothing. It overwrites the validation state of each
        // container unit, looking up the property by index plus one.
        final Collection<IPrintUnitFacade> pus = this.printUnitContainerFacade
                .getPrintUnits(IPrintUnitContainerFacade.ALL);
        for (final IPrintUnitFacade puf : pus) {
            final int printUnitId = puf.getIndex() + 1;

            final MeasuringMethod measuringMethod = puf
                    .getMeasuringMethodProperty().getMeasuringMethod();
            final MeasuredMarksAssignmentProperty actualMeasuredProperty = this
                    .getMeasuredMarksAssignmentProperty(printUnitId);
            // Each unit starts from a fresh ValidationState, so reasons from an earlier run do not
            // carry over. Units that are inactive, uncontrolled or not printers keep this fresh
            // state.
            actualMeasuredProperty.setValidationState(new ValidationState());

            if (puf.isActiveAndControlled() && puf.isPrinter()) {
                IMark measuringMark = null;
                IMark seqRefMark = null;
                IMark fixRefMark = null;
                final PrintedMarksPropertyManager printedPropManager = this.printUnitContainerFacade
                        .getPrintedMarksPropertyManager();

                // The sequential check runs before the web-cylinder exit, so a web-cylinder unit
                // is judged only on its sequential reference mark (reasons 4 and 64).
                seqRefMark = checkForAndReturnSequentialReferenceMark(
                        printUnitId, actualMeasuredProperty, printedPropManager);

                if (measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)) {
                    continue;
                }

                measuringMark = checkForAndReturnAssignedMeasuringMark(
                        printUnitId, actualMeasuredProperty, printedPropManager);

                // The fix reference mark is checked only for WEB_WEB_1. Other methods can never
                // get reasons 8 or 128.
                if (MeasuringMethod.WEB_WEB_1.equals(measuringMethod)) {
                    fixRefMark = checkForAndReturnAssignedFixReferenceMark(
                            printUnitId, actualMeasuredProperty, printedPropManager);
                }

                checkForSameMarkfield(
                        measuringMethod,
                        actualMeasuredProperty,
                        measuringMark, seqRefMark, fixRefMark);
            }
        }
    }

    /**
     * Reason 8 when no fix reference mark is stored, and 128 when this same unit prints it. The
     * two checks are independent, so both can apply.
     */
    private IMark checkForAndReturnAssignedFixReferenceMark(final int printUnitId,
            final MeasuredMarksAssignmentProperty actualMeasuredProperty,
            final PrintedMarksPropertyManager printedPropManager) {
        final IMark fixRefMark = this.fixReferenceMarkMap.get(printUnitId);
        if (fixRefMark == null) {
            // fix reference mark is missing
            setInvalidStateReason(actualMeasuredProperty, 8);
        }
        if (printUnitId == printedPropManager
                .getMarkPrintingPrintUnitId(fixRefMark)) {

            // fix reference mark is printed by the same printing unit
            setInvalidStateReason(actualMeasuredProperty, 128);
        }
        return fixRefMark;
    }

    /**
     * Reason 4 when no sequential reference mark is stored, and 64 when this same unit prints it.
     */
    private IMark checkForAndReturnSequentialReferenceMark(final int printUnitId,
            final MeasuredMarksAssignmentProperty actualMeasuredProperty,
            final PrintedMarksPropertyManager printedPropManager) {
        final IMark seqMeasMark = this.sequentialReferenceMarkMap.get(printUnitId);
        if (seqMeasMark == null) {
            // sequential reference mark is missing
            setInvalidStateReason(actualMeasuredProperty, 4);
        }
        if (printUnitId == printedPropManager
                .getMarkPrintingPrintUnitId(seqMeasMark)) {

            // sequential reference mark is printed by the same printing unit
            setInvalidStateReason(actualMeasuredProperty, 64);
        }
        return seqMeasMark;
    }

    /**
     * The rule is the reverse of the reference marks: the measuring mark must be printed by this
     * unit. Reason 1 when it is missing, 32 when another unit prints it.
     */
    private IMark checkForAndReturnAssignedMeasuringMark(
            final int printUnitId,
            final MeasuredMarksAssignmentProperty actualMeasuredProperty,
            final PrintedMarksPropertyManager printedPropManager) {
        final IMark measuringMark = this.measuringMarkMap.get(printUnitId);
        if (measuringMark == null) {
            // measuring mark is missing
            setInvalidStateReason(actualMeasuredProperty, 1);
        } else if (printUnitId != printedPropManager
                .getMarkPrintingPrintUnitId(measuringMark)) {

            // measuring mark is not printed by the same printing unit
            setInvalidStateReason(actualMeasuredProperty, 32);
        }
        return measuringMark;
    }

    /**
     * Reason 16 is also raised when the measuring or sequential mark is missing, so a missing mark
     * yields its own reason plus 16. For example, WEB_WEB_1 with measuring and sequential marks on
     * field 3 and the fix mark on field 5 gives 16.
     */
    private void checkForSameMarkfield(
            final MeasuringMethod measuringMethod,
            final MeasuredMarksAssignmentProperty actualMeasuredProperty,
            final IMark measuringMark,
            final IMark seqMeasMark,
            final IMark fixMeasMark) {
        // reason 16: the marks are not on the same markfield
        if (measuringMark != null && seqMeasMark != null) {
            if (measuringMark.getMarkFieldId() != seqMeasMark.getMarkFieldId()) {
                setInvalidStateReason(actualMeasuredProperty, 16);
            } else {
                if (MeasuringMethod.WEB_WEB_1.equals(measuringMethod)
                        && (fixMeasMark == null || measuringMark
                                .getMarkFieldId() != fixMeasMark.getMarkFieldId())) {
                    setInvalidStateReason(actualMeasuredProperty, 16);
                }
            }
        } else {
            setInvalidStateReason(actualMeasuredProperty, 16);
        }
    }

    /**
     * The first reason replaces a valid state with Invalid(reason). Later reasons go to setReason
     * on that existing Invalid, so the cast depends on a non-valid state being an Invalid.
     */
    private void setInvalidStateReason(
            final MeasuredMarksAssignmentProperty actualMeasuredProperty,
            final int reason) {
        if (actualMeasuredProperty.getValidationState().isValid()) {
            actualMeasuredProperty.setValidationState(new Invalid(reason));
        } else {
            ((Invalid) actualMeasuredProperty.getValidationState())
                    .setReason(reason);
        }
    }

    /**
     * If the selected measuring method of the {@link PrintUnit} is
     * {@link MeasuringMethod#WEB_CYLINDER}, the marks printed by it are removed
     * as reference {@link IMark}s wherever assigned.
     */
    @Override
    public void changed(final MeasuringMethodChangedEvent property) {
        final IPrintUnitFacade printUnit = this.printUnitContainerFacade
                .getPrintUnitFacade(property.getChangedPrintUnitFacade()
                        .getIndex());
        // The transaction is bound to the container's facade at the changed unit's index.
        final InvokeTransaction invokeTransaction = new InvokeTransaction(
                printUnit, null, this.measuredMarksAssignmentChangedManager);

        // Only a switch to web-cylinder removes this unit's printed marks from every unit's
        // reference assignments. The consistency check runs for any new method; its own per-unit
        // transactions fire before the removals recorded here are reported.
        if (property.getChangedPrintUnitFacade().getMeasuringMethodProperty()
                .getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER)) {
            final Collection<IMark> printedMarks = property
                    .getChangedPrintUnitFacade().getPrintedMarksProperty()
                    .getPrintedMarks();
            for (final IMark printedMark : printedMarks) {
                this.removeAsReferenceMarks(printedMark, invokeTransaction);
            }
        }
        this.ensureConsistentAssignment(false);
        invokeTransaction.invokeListeners();
    }

    /**
     * Clears the measuring mark of each registered unit that holds this mark. It calls remove
     * directly rather than add, so the unit's reference marks are left for the following
     * consistency check.
     */
    private void removeAsMeasuringMark(final IMark mark,
            final InvokeTransaction invokeTransaction) {
        for (final int printUnitId : this.propertyMap.keySet()) {
            if (mark.equals(this.get(printUnitId,
                    MeasuredMarkType.MEASURING_MARK))) {
                this.remove(printUnitId, MeasuredMarkType.MEASURING_MARK,
                        invokeTransaction);
            }
        }
    }

    /**
     * Both reference roles are checked independently per unit, so one mark serving as fix and as
     * sequential reference on the same unit is removed from both.
     */
    private void removeAsReferenceMarks(final IMark mark,
            final InvokeTransaction invokeTransaction) {
        for (final int printUnitId : this.propertyMap.keySet()) {
            if (mark.equals(this.get(printUnitId,
                    MeasuredMarkType.FIX_REFERENCE_MARK))) {
                this.remove(printUnitId, MeasuredMarkType.FIX_REFERENCE_MARK,
                        invokeTransaction);
            }
            if (mark.equals(this.get(printUnitId,
                    MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK))) {
                this.remove(printUnitId,
                        MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK,
                        invokeTransaction);
            }
        }
    }

    /**
     * Gives each registered unit its own transaction and fires it only when something changed.
     * Passing true forces each existing sequential reference mark back to its default.
     */
    public void ensureConsistentAssignment(final boolean isCompleteNewAssignment) {
        for (final int printUnitId : this.propertyMap.keySet()) {
            final IPrintUnitFacade printUnit = this.printUnitContainerFacade
                    .getPrintUnitFacade(printUnitId - 1);

            final InvokeTransaction invokeTransaction = new InvokeTransaction(
                    printUnit, null, this.measuredMarksAssignmentChangedManager);
            boolean isAnyAssignmentChanged = this.ensureConsistentAssignment(
                    printUnitId, invokeTransaction, isCompleteNewAssignment);
            if (isAnyAssignmentChanged) {
                invokeTransaction.invokeListeners();
            }
        }
    }

    /**
     * Handles each role in enum order. A supported role with no mark gets a default. A measuring
     * or fix mark is replaced when it is no longer assignable on its own field, while a sequential
     * mark is replaced only for a complete new assignment. An unsupported role is removed.
     */
    private boolean ensureConsistentAssignment(final int printUnitId,
            final InvokeTransaction invokeTransaction,
            final boolean isCompleteNewAssignment) {
        boolean isAnyAssignmentChanged = false;
        for (final MeasuredMarkType measuredMarkType : MeasuredMarkType
                .values()) {
            if (isMeasuredMarkTypeAssignableToPrintUnit(printUnitId, measuredMarkType)) {
                final IMark mark = this
                        .get(printUnitId, measuredMarkType);
                if (mark == null) {
                    // For the measuring role the default goes through add, which rechecks this
                    // unit itself, so the reference marks may already be filled by the time the
                    // loop reaches them.
                    this.addDefault(printUnitId, measuredMarkType,
                            invokeTransaction);
                    isAnyAssignmentChanged = true;
                } else {
                    if (measuredMarkType.equals(MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK)) {
                        if (isCompleteNewAssignment) {
                            // the "old" assignment is replaced by the default,
                            // regardless of whether it is still assignable
                            this.remove(printUnitId, measuredMarkType,
                                    invokeTransaction);
                            this.addDefault(printUnitId, measuredMarkType,
                                    invokeTransaction);
                            isAnyAssignmentChanged = true;
                        }
                    } else {
                        if (!this.getAssignableMarks(mark.getMarkFieldFacade(),
                                printUnitId, measuredMarkType).contains(mark)) {
                            this.remove(printUnitId, measuredMarkType,
                                    invokeTransaction);
                            this.addDefault(printUnitId, measuredMarkType,
                                    invokeTransaction);

                            isAnyAssignmentChanged = true;
                        }
                    }
                }
            } else {
                if (!isMeasuredMarkTypeAssignableToPrintUnit(printUnitId, measuredMarkType)) {
                    // The OR keeps an earlier true even when this remove found nothing to remove.
                    isAnyAssignmentChanged = this.remove(printUnitId,
                            measuredMarkType, invokeTransaction) || isAnyAssignmentChanged;
                }
            }
        }
        return isAnyAssignmentChanged;
    }

    /**
     * Adds the default measuring or reference mark.<br>
     * @param printUnitId
     * @param measuredMarkType
     * @param invokeTransaction
     */
    void addDefault(final int printUnitId, final MeasuredMarkType measuredMarkType,
            final InvokeTransaction invokeTransaction) {
        // Each helper may find no candidate on any field and then assigns nothing, leaving the
        // role empty.
        switch (measuredMarkType) {
        case MEASURING_MARK:
            this.addDefaultMeasuringMark(printUnitId, invokeTransaction);
            break;
        case SEQUENTIAL_REFERENCE_MARK:
            this.addDefaultSequentialReferenceMark(printUnitId, invokeTransaction);
            break;
        case FIX_REFERENCE_MARK:
            this.addDefaultFixReferenceMark(printUnitId, invokeTransaction);
            break;
        default:
            break;
        }
    }

    /**
     * The default assignment of the measuring mark is the first available
     * measuring mark which can be assigned for any markfield.
     * @param printUnitId
     */
    private void addDefaultMeasuringMark(final int printUnitId, final InvokeTransaction invokeTransaction) {
        // Fields are tried in container order. The first field with a non-empty assignable set
        // supplies the first mark its collection yields.
        final IPartialMarkFieldFacade[] partialMarkFields = this.markFieldContainerFacade
                .getPartialMarkFields();
        for (final IPartialMarkFieldFacade partialMarkField : partialMarkFields) {
            final Collection<IMark> assignableMarks = this.getAssignableMarks(
                    partialMarkField, printUnitId,
                    MeasuredMarkType.MEASURING_MARK);

            if (assignableMarks.size() > 0) {
                this.add(assignableMarks.iterator().next(), printUnitId,
                        MeasuredMarkType.MEASURING_MARK, invokeTransaction);
                return;
            }
        }
    }

    /**
     * Assigns as sequential reference mark a mark of the first PartialMarkfield
     * with candidates, choosing among the marks printed by the nearest print
     * unit (for a print unit before the fix colour: the nearest following one).
     * @param printUnitId
     */
    private void addDefaultSequentialReferenceMark(final int printUnitId,
            final InvokeTransaction invokeTransaction) {
        final IPrintUnitFacade printUnitFacade = this.printUnitContainerFacade
                .getPrintUnitFacade(printUnitId - 1);
        final IPartialMarkFieldFacade[] partialMarkFields = this.markFieldContainerFacade
                .getPartialMarkFields();
        for (final IPartialMarkFieldFacade partialMarkField : partialMarkFields) {
            final Collection<IMark> assignableMarks = this.getAssignableMarks(
                    partialMarkField, printUnitId,
                    MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK);
            if (assignableMarks.isEmpty()) {
                continue;
            }

            List<IMark> seqRefMarkCandidates = new ArrayList<IMark>();
            // Starts at the largest int so that the first usable printing unit replaces it. The
            // difference from any positive id then stays within int range.
            int bestRefPrintUnitId = Integer.MAX_VALUE;
            for (final IMark assignableMark : assignableMarks) {
                final int refPrintUnitId;

                refPrintUnitId = this.printUnitContainerFacade
                        .getPrintedMarksPropertyManager()
                        .getMarkPrintingPrintUnitId(assignableMark);

                // For a unit before the fix colour, only units with a higher id count, and the
                // lowest of them wins. For unit 2 with marks printed by units 4, 3 and 6 the best
                // is 3. If no higher unit prints a mark, the list stays empty and the next field
                // is tried.
                if (printUnitFacade.isBeforeFixColour()) {
                    if (printUnitId < refPrintUnitId
                            && refPrintUnitId < bestRefPrintUnitId) {
                        bestRefPrintUnitId = refPrintUnitId;
                        seqRefMarkCandidates.clear();
                    }
                } else {
                    // Otherwise the nearest printing unit by id distance wins, and a tie keeps the
                    // one met first. For unit 5 with marks printed by units 3 and 7, whichever
                    // comes first in the collection wins, and only its marks are collected.
                    if (Math.abs(refPrintUnitId - printUnitId) < Math
                            .abs(bestRefPrintUnitId - printUnitId)) {
                        bestRefPrintUnitId = refPrintUnitId;
                        seqRefMarkCandidates.clear();
                    }
                }

                if (bestRefPrintUnitId == refPrintUnitId) {
                    seqRefMarkCandidates.add(assignableMark);
                }
            }
            if (!seqRefMarkCandidates.isEmpty()) {
                this.addDefaultReferenceMark(
                        MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK,
                        printUnitId, this.get(printUnitId,
                                MeasuredMarkType.MEASURING_MARK),
                        seqRefMarkCandidates, partialMarkField,
                        invokeTransaction);
                return;
            }
        }
    }

    /**
     * The marks of the fixColour PrintUnit are the default candidates; if no
     * mark of the fixColour PrintUnit can be assigned, the marks printed by the
     * first print unit of the PartialMarkField's assignable marks are used.
     * @param printUnitId
     */
    private void addDefaultFixReferenceMark(final int printUnitId,
            final InvokeTransaction invokeTransaction) {
        // Prefers marks printed by the fix colour unit, whose id is its index plus one.
        final IPrintUnitFacade fixColourPrintUnit = this.printUnitContainerFacade
                .getFixColourPrintUnitFacade();
        final IPartialMarkFieldFacade[] partialMarkFields = this.markFieldContainerFacade
                .getPartialMarkFields();
        for (final IPartialMarkFieldFacade partialMarkField : partialMarkFields) {
            final Collection<IMark> assignableMarks = this.getAssignableMarks(
                    partialMarkField, printUnitId,
                    MeasuredMarkType.FIX_REFERENCE_MARK);

            if (assignableMarks.isEmpty()) {
                continue;
            }

            List<IMark> fixRefMarkCandidates = new ArrayList<IMark>();
            for (final IMark assignableMark : assignableMarks) {
                final int refPrintUnitId = this.printUnitContainerFacade
                        .getPrintedMarksPropertyManager()
                        .getMarkPrintingPrintUnitId(assignableMark);
                if (refPrintUnitId == fixColourPrintUnit.getIndex() + 1) {
                    fixRefMarkCandidates.add(assignableMark);
                }
            }

            // Fallback: the marks of the lowest printing unit id among the assignable marks.
            // Because the assignable set is non-empty here, the candidate list ends up non-empty,
            // so the first field with assignable marks decides and the loop stops.
            if (fixRefMarkCandidates.isEmpty()) {
                int firstPrintUnitId = Integer.MAX_VALUE;
                for (final IMark assignableMark : assignableMarks) {
                    final int refPrintUnitId = this.printUnitContainerFacade
                            .getPrintedMarksPropertyManager()
                            .getMarkPrintingPrintUnitId(assignableMark);
                    if (refPrintUnitId < firstPrintUnitId) {
                        firstPrintUnitId = refPrintUnitId;
                        fixRefMarkCandidates.clear();
                    }
                    if (refPrintUnitId == firstPrintUnitId) {
                        fixRefMarkCandidates.add(assignableMark);
                    }
                }
            }
            this.addDefaultReferenceMark(MeasuredMarkType.FIX_REFERENCE_MARK,
                    printUnitId,
                    this.get(printUnitId,
                            MeasuredMarkType.MEASURING_MARK),
                    fixRefMarkCandidates, partialMarkField, invokeTransaction);
            break;
        }
    }

    /**
     * Starts from the first candidate. When the measuring mark lies on the same field, it switches
     * to the candidate whose mark id is closest to the measuring mark id. With measuring mark 5
     * and candidates 2, 7, 4 the result goes 2, then 7, then 4. The list must not be empty, which
     * both callers ensure.
     */
    private void addDefaultReferenceMark(
            final MeasuredMarkType measuredMarkType,
            final int printUnitId,
            final IMark measuringMark,
            final List<IMark> refMarkCandidates,
            final IPartialMarkFieldFacade partialMarkFieldFacade,
            final InvokeTransaction invokeTransaction) {
        IMark refMark = refMarkCandidates.get(0);
        if ((measuringMark != null)
                && measuringMark.getMarkFieldFacade()
                        .equals(partialMarkFieldFacade)) {
            for (final IMark candidate : refMarkCandidates) {
                refMark = this.getMarkCloserToMeasuringMark(refMark, measuringMark,
                        candidate);
            }
        }
        this.add(refMark, printUnitId, measuredMarkType, invokeTransaction);
    }

    /**
     * Strict comparison, so on equal distance the mark already chosen stays.
     */
    private IMark getMarkCloserToMeasuringMark(final IMark mark1,
            final IMark measuringMark, final IMark mark2) {
        if (Math.abs(mark2.getMarkId() - measuringMark.getMarkId()) < Math
                .abs(mark1.getMarkId() - measuringMark.getMarkId())) {
            return mark2;
        }
        return mark1;
    }

    public Listenable.Listener<IMarkAssignmentChanged> getMarkAssignmentChangedListener() {
        return this.markAssignmentChangedListener;
    }

    /**
     * Although written below the constructor, this field is set by the instance initializers when
     * the object is built, so the getter above does not return null. An event without a print unit
     * drops the mark from every measuring and reference assignment, reported under the previous
     * printing unit. A consistency check using the event's complete-assignment flag follows in
     * either case.
     */
    private final Listenable.Listener<IMarkAssignmentChanged> markAssignmentChangedListener = new Listenable.Listener<IMarkAssignmentChanged>() {
        @Override
        public void changed(final IMarkAssignmentChanged markAssignmentChanged) {
            if (markAssignmentChanged.getPrintUnit() == null) {
                final InvokeTransaction invokeTransaction = new InvokeTransaction(
                        null, markAssignmentChanged.getOldAssignedPrintUnit(),
                        MeasuredMarksAssignmentPropertyManager.this.measuredMarksAssignmentChangedManager);
                MeasuredMarksAssignmentPropertyManager.this.removeAsMeasuringMark(
                        markAssignmentChanged.getMark(), invokeTransaction);
                MeasuredMarksAssignmentPropertyManager.this.removeAsReferenceMarks(
                        markAssignmentChanged.getMark(), invokeTransaction);
                invokeTransaction.invokeListeners();
            }
            MeasuredMarksAssignmentPropertyManager.this
                    .ensureConsistentAssignment(markAssignmentChanged
                            .isCompleteNewAssignment());

        }
    };

    /**
     * @return the {@link DefaultPropertyManager}.
     */
    public DefaultPropertyManager<IMeasuredMarksAssignmentChanged> getMeasuredMarksAssignmentChangedManager() {
        return this.measuredMarksAssignmentChangedManager;
    }

    /**
     * @return the {@link Listenable}.
     */
    public Listenable<IMeasuredMarksAssignmentChanged> getMeasuredMarksAssignmentChangedListenable() {
        // Listeners added here receive the transactions fired by add, remove and the consistency
        // checks.
        return this.measuredMarksAssignmentChangedManager.getListenable();
    }

    /**
     * Registering this listener makes any fix colour change recheck all registered units.
     */
    public Listenable.Listener<IPrintUnitFacade> getFixColourPrintUnitListener() {
        return this.fixColourPrintUnitListener;
    }
}
