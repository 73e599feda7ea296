package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.jobvalidation.IJobValidationTest;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Realization of the {@link IJobValidationTestSuite}.
 */
public class JobValidationTestSuite implements IJobValidationTestSuite {
    /** Test if each controlled print unit has at least one active mark field. */
    private final EachPrintUnitHasActiveMarkField activeMarkFields = new EachPrintUnitHasActiveMarkField();

    /** The controlled print units do have correctly activated registers */
    private final EachControlledPrintUnitHasCorrectlyActivatedRegisters registersCorrectlyActivated = new EachControlledPrintUnitHasCorrectlyActivatedRegisters();

    /** Test if each controlled print unit has a reference print unit for sequential. */
    private final EachControlledPrintUnitHasRefPrintUnitForSequential refPrintUnitSeq = new EachControlledPrintUnitHasRefPrintUnitForSequential();

    /** Test if each controlled web print unit refers to an print unit Web1 for fix. */
    private final EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix webWeb1RefPrintUnitFix = new EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix();

    /** Test if each print unit prints at least one mark. */
    private final EachPrintUnitPrintsAtLeastOneMark printsMark = new EachPrintUnitPrintsAtLeastOneMark();

    /**
     * Test if each printed symmetric mark field's two innermost marks are printed by the same print unit played by the
     * given reference position.
     */
    private final EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit symMarkFieldInnermostMarkPairIsPrintedByFirstUnit = new EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit();

    /** Test if there is more than one active print unit and at least one of them is a printer. */
    private final MoreThanOnePrintUnit moreThanOnePrintUnit = new MoreThanOnePrintUnit();

    /** Test if every active sensor is ready. */
    private final EachActiveSensorIsReady eachActiveSensorIsReady = new EachActiveSensorIsReady();

    /** Test if each controlled print unit is measured by a sensor. */
    private final EachControlledPrintUnitIsMeasuredByASensor eachControlledPrintUnitIsMeasuredByASensor = new EachControlledPrintUnitIsMeasuredByASensor();

    /** Test, if all encoders of the active sensors are incremental encoders. */
    private final EachActiveSensorHasIncrementalEncoder eachActiveSensorHasIncrementalEncoder = new EachActiveSensorHasIncrementalEncoder();

    /** Test, if all active sensors are set to manual gate tracking or automatic is available and clearly activated. */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousGateTracking = new EachActiveSensorHasValidParameterSet(
            InvalidSensorParameterSetCause.AMBIGUOUS_AUTOMATIC_GATE_TRACKING);

    /**
     * Test, if all active sensors are set to a unambiguous measuring method (manual measuring methods; only one
     * automatic measuring method checked).
     */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousMeasuringMethod = new EachActiveSensorHasValidParameterSet(
            InvalidSensorParameterSetCause.AMBIGUOUS_MEASURING_METHOD);

    /** Test, if all active sensors are set to an unambiguous partial mark field. */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousPartialMarkField = new EachActiveSensorHasValidParameterSet(
            InvalidSensorParameterSetCause.AMBIGUOUS_PARTIAL_MARK_FIELD);

    /** Test, if all sensors have a tested sensor mark order. */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasWellDefinedMarkOrder = new EachActiveSensorHasValidParameterSet(
            InvalidSensorParameterSetCause.NO_WELL_DEFINED_MARK_ORDER);

    /** Test, if all active sensors are set to an unambiguous mounted rotation. */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousMountedRotation = new EachActiveSensorHasValidParameterSet(
            InvalidSensorParameterSetCause.AMBIGUOUS_MOUNTED_ROTATION);

    /** Test, if all active sensors are able to measure the number of marks they are set to. */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorCanMeasureNumberOfMarks = new EachActiveSensorHasValidParameterSet(
            InvalidSensorParameterSetCause.TOO_MANY_MARKS_TO_MEASURE);

    /** Test, if all active sensors are set to valid dot mark positions. */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasValidDotMarkPositions = new EachActiveSensorHasValidParameterSet(
            InvalidSensorParameterSetCause.INVALID_DOTMARK_POSITIONS);

    /** Test if the format size fits each assigned mark field. */
    private final EachAssignedMarkFitsIntoFormatSize eachAssignedMarkFitsIntoFormatSize = new EachAssignedMarkFitsIntoFormatSize();

    /** Test, if all particular synchronisation marks have an assigned print unit. */
    private final SyncMarksHaveAssignedPrintUnit syncMarksHaveAssignedPrintUnit = new SyncMarksHaveAssignedPrintUnit();

    /** Test if a particular mark field's sync marks are measured by the requested sensor. */
    private final SyncMarksMeasuredByFirstSensor syncMarksMeasuredByFirstSensor = new SyncMarksMeasuredByFirstSensor();

    /** Tests whether all print units controlled by cyl-cyl have equal format size. */
    private final EqualFormatSizeForCylinderCylinder equalFormatSizeForCylinderCylinder = new EqualFormatSizeForCylinderCylinder();

    /** Tests if each backside print unit master has automatic gate tracking. */
    private final BacksidePrintUnitMasterHasAutomaticGateTracking backsidePrintUnitMasterHasAutomaticGateTracking = new BacksidePrintUnitMasterHasAutomaticGateTracking();

    /** Tests if each backside print unit master and slave are in the same web-cylinder. */
    private final BacksidePrintUnitMasterAndSlaveAreInWebCylinder backsidePrintUnitMasterAndSlaveAreInWebCylinder = new BacksidePrintUnitMasterAndSlaveAreInWebCylinder();

    /** Tests if each backside print unit master and slave have equal "Seite gegen Fix" values (<=> "same side"). */
    private final BacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue backsidePrintUnitMasterAndSlaveHaveSideAgainstFixValue = new BacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue();

    /** Tests if all registers of all backside print unit masters are activated. */
    private final BacksidePrintUnitMasterRegistersControllersAreActivated backsidePrintUnitMasterRegistersControllersAreActivated = new BacksidePrintUnitMasterRegistersControllersAreActivated();

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(ModelElementAccess aModelElementAccess, IPrintUnitContainerFacade aPrintUnitContainerFacade,
        IMarkenfeldContainerFacade aMarkFieldContainerFacade) {
        // This list decides which tests run and in what order. A test field left out here is never
        // initialized or run by this suite, yet its getter and getAllTests still hand it out.
        // Every call reuses the same test instances.
        this.initTestsWithJobAndDoTest(aModelElementAccess, aPrintUnitContainerFacade, aMarkFieldContainerFacade,
            this.activeMarkFields,
            this.registersCorrectlyActivated,
            this.refPrintUnitSeq,
            this.webWeb1RefPrintUnitFix,
            this.printsMark,
            this.symMarkFieldInnermostMarkPairIsPrintedByFirstUnit,
            this.moreThanOnePrintUnit,
            this.eachActiveSensorIsReady,
            this.eachControlledPrintUnitIsMeasuredByASensor,
            this.eachActiveSensorHasIncrementalEncoder,
            this.eachActiveSensorHasUnambiguousGateTracking,
            this.eachActiveSensorHasUnambiguousMeasuringMethod,
            this.eachActiveSensorHasUnambiguousPartialMarkField,
            this.eachActiveSensorHasWellDefinedMarkOrder,
            this.eachActiveSensorCanMeasureNumberOfMarks,
            this.eachActiveSensorHasUnambiguousMountedRotation,
            this.eachActiveSensorHasValidDotMarkPositions,
            this.eachAssignedMarkFitsIntoFormatSize,
            this.syncMarksHaveAssignedPrintUnit,
            this.syncMarksMeasuredByFirstSensor,
            this.equalFormatSizeForCylinderCylinder,
            this.backsidePrintUnitMasterHasAutomaticGateTracking,
            this.backsidePrintUnitMasterAndSlaveAreInWebCylinder,
            this.backsidePrintUnitMasterAndSlaveHaveSideAgainstFixValue,
            this.backsidePrintUnitMasterRegistersControllersAreActivated);
    }

    /**
     * Inits the given tests with the given job and does the test.
     * @param aModelElementAccess the model element access to be used by the tests
     * @param aPrintUnitContainerFacade the print unit container to be used by the tests
     * @param aMarkFieldContainerFacade the mark field container to be used by the tests
     * @param tests the tests
     */
    private void initTestsWithJobAndDoTest(ModelElementAccess aModelElementAccess,
        IPrintUnitContainerFacade aPrintUnitContainerFacade, IMarkenfeldContainerFacade aMarkFieldContainerFacade,
        AbstractJobValidationTest... tests) {
        // Every test is initialized before any test runs, so no doTest can run ahead of the init
        // of a later test. With no tests given, both loops do nothing.
        for (AbstractJobValidationTest test : tests) {
            test.init(aModelElementAccess, aPrintUnitContainerFacade, aMarkFieldContainerFacade);
        }
        // Tests run in argument order. An exception thrown by one doTest stops the tests after it.
        for (AbstractJobValidationTest test : tests) {
            test.doTest();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachPrintUnitHasActiveMarkField() {
        // Each getter returns the instance owned by this suite. What it reports depends on the
        // latest init call.
        return this.activeMarkFields;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachControlledPrintUnitHasCorrectlyActivatedRegisters() {
        return this.registersCorrectlyActivated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachControlledPrintUnitHasRefPrintUnitForSequential() {
        return this.refPrintUnitSeq;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix() {
        return this.webWeb1RefPrintUnitFix;
    }

    /**
     * Returns the check that each print unit prints at least one mark.
     */
    @Override
    public IJobValidationTest getEachPrintUnitPrintsAtLeastOneMark() {
        return this.printsMark;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit() {
        return this.symMarkFieldInnermostMarkPairIsPrintedByFirstUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getMoreThanOnePrintUnit() {
        return this.moreThanOnePrintUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorIsReady() {
        return this.eachActiveSensorIsReady;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachControlledPrintUnitIsMeasuredByASensor() {
        return this.eachControlledPrintUnitIsMeasuredByASensor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorHasIncrementalEncoder() {
        return this.eachActiveSensorHasIncrementalEncoder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousGateTracking() {
        // This and the next four getters return instances of the same class,
        // EachActiveSensorHasValidParameterSet. They differ only in the
        // InvalidSensorParameterSetCause given at construction.
        return this.eachActiveSensorHasUnambiguousGateTracking;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousMeasuringMethod() {
        return this.eachActiveSensorHasUnambiguousMeasuringMethod;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousPartialMarkField() {
        return this.eachActiveSensorHasUnambiguousPartialMarkField;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorHasWellDefinedMarkOrder() {
        return this.eachActiveSensorHasWellDefinedMarkOrder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorCanMeasureNumberOfMarks() {
        // Checks TOO_MANY_MARKS_TO_MEASURE. In init it runs before the mounted-rotation check,
        // although its field is declared after it.
        return this.eachActiveSensorCanMeasureNumberOfMarks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousMountedRotation() {
        return this.eachActiveSensorHasUnambiguousMountedRotation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachAssignedMarkFitsIntoFormatSize() {
        return this.eachAssignedMarkFitsIntoFormatSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getSyncMarksHaveAssignedPrintUnit() {
        return this.syncMarksHaveAssignedPrintUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getSyncMarksMeasuredByFirstSensor() {
        return this.syncMarksMeasuredByFirstSensor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IJobValidationTest getEachMeasuringSensorHasValidDotMarkPositions() {
        // Backed by the field eachActiveSensorHasValidDotMarkPositions, which checks
        // INVALID_DOTMARK_POSITIONS, despite the "MeasuringSensor" wording of the getter.
        return this.eachActiveSensorHasValidDotMarkPositions;
    }

    /**
     * Returns the check that each cyl-cyl unit has the format size of its referenced unit.
     */
    @Override
    public IJobValidationTest getEqualFormatSizeForCylinderCylinder() {
        return this.equalFormatSizeForCylinderCylinder;
    }

    /**
     * @see de.melvelor.register.jobvalidation.IJobValidationTestSuite#
     *      getBacksidePrintUnitMasterHasAutomaticGateTracking()
     */
    @Override
    public IJobValidationTest getBacksidePrintUnitMasterHasAutomaticGateTracking() {
        return this.backsidePrintUnitMasterHasAutomaticGateTracking;
    }

    /**
     * @see de.melvelor.register.jobvalidation.IJobValidationTestSuite#
     *      getBacksidePrintUnitMasterAndSlaveAreInWebCylinder()
     */
    @Override
    public IJobValidationTest getBacksidePrintUnitMasterAndSlaveAreInWebCylinder() {
        return this.backsidePrintUnitMasterAndSlaveAreInWebCylinder;
    }

    /**
     * @see de.melvelor.register.jobvalidation.IJobValidationTestSuite#
     *      getBacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue()
     */
    @Override
    public IJobValidationTest getBacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue() {
        return this.backsidePrintUnitMasterAndSlaveHaveSideAgainstFixValue;
    }

    /**
     * @see de.melvelor.register.jobvalidation.IJobValidationTestSuite#
     *      getBacksidePrintUnitMasterRegistersControllersAreActivated()
     */
    @Override
    public IJobValidationTest getBacksidePrintUnitMasterRegistersControllersAreActivated() {
        return this.backsidePrintUnitMasterRegistersControllersAreActivated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<IJobValidationTest> getAllTests() {
        // A new set is built on each call, so a caller changing it does not affect the suite. As a
        // HashSet it has no defined order, so it does not reflect the run order in init. A new
        // test must be added both here and in init.
        Set<IJobValidationTest> allTests = new HashSet<IJobValidationTest>();
        allTests.add(this.getEachControlledPrintUnitHasCorrectlyActivatedRegisters());
        allTests.add(this.getEachControlledPrintUnitHasRefPrintUnitForSequential());
        allTests.add(this.getEachControlledPrintUnitIsMeasuredByASensor());
        allTests.add(this.getEachActiveSensorCanMeasureNumberOfMarks());
        allTests.add(this.getEachActiveSensorHasIncrementalEncoder());
        allTests.add(this.getEachActiveSensorHasUnambiguousGateTracking());
        allTests.add(this.getEachActiveSensorHasUnambiguousMeasuringMethod());
        allTests.add(this.getEachActiveSensorHasUnambiguousPartialMarkField());
        allTests.add(this.getEachActiveSensorHasUnambiguousMountedRotation());
        allTests.add(this.getEachActiveSensorHasWellDefinedMarkOrder());
        allTests.add(this.getEachMeasuringSensorHasValidDotMarkPositions());
        allTests.add(this.getEachActiveSensorIsReady());
        allTests.add(this.getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
        allTests.add(this.getEachPrintUnitHasActiveMarkField());
        allTests.add(this.getEachPrintUnitPrintsAtLeastOneMark());
        allTests.add(this.getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit());
        allTests.add(this.getMoreThanOnePrintUnit());
        allTests.add(this.getEachAssignedMarkFitsIntoFormatSize());
        allTests.add(this.getSyncMarksHaveAssignedPrintUnit());
        allTests.add(this.getSyncMarksMeasuredByFirstSensor());
        allTests.add(this.getEqualFormatSizeForCylinderCylinder());
        allTests.add(this.getBacksidePrintUnitMasterHasAutomaticGateTracking());
        allTests.add(this.getBacksidePrintUnitMasterAndSlaveAreInWebCylinder());
        allTests.add(this.getBacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue());
        allTests.add(this.getBacksidePrintUnitMasterRegistersControllersAreActivated());
        return allTests;
    }
}
