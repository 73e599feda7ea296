/*
 * Bundles the job validation checks into one suite, with each check held as a single instance in a
 * final field created along with the suite. init hands the job context to every check and then
 * runs them all. The getters and getAllTests return those same instances, so callers get the
 * checks that init last prepared and ran. Seven of the checks are the same parameter-set test
 * class, each built with a different InvalidSensorParameterSetCause, so each one covers one kind
 * of invalid sensor parameter set.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.jobvalidation.IJobValidationTest;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JobValidationTestSuite implements IJobValidationTestSuite {

    /**
     * Each check is created once per suite and reused, and nothing here builds new instances.
     * Repeated init calls therefore re-initialise and re-run the same objects.
     */
    private final EachPrintUnitHasActiveMarkField activeMarkFields = new EachPrintUnitHasActiveMarkField();
    private final EachControlledPrintUnitHasCorrectlyActivatedRegisters registersCorrectlyActivated = new EachControlledPrintUnitHasCorrectlyActivatedRegisters();
    private final EachControlledPrintUnitHasRefPrintUnitForSequential refPrintUnitSeq = new EachControlledPrintUnitHasRefPrintUnitForSequential();
    private final EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix webWeb1RefPrintUnitFix = new EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix();
    private final EachPrintUnitPrintsAtLeastOneMark printsMark = new EachPrintUnitPrintsAtLeastOneMark();
    private final EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit symMarkFieldInnermostMarkPairIsPrintedByFirstUnit = new EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit();
    private final MoreThanOnePrintUnit moreThanOnePrintUnit = new MoreThanOnePrintUnit();
    private final EachActiveSensorIsReady eachActiveSensorIsReady = new EachActiveSensorIsReady();
    private final EachControlledPrintUnitIsMeasuredByASensor eachControlledPrintUnitIsMeasuredByASensor = new EachControlledPrintUnitIsMeasuredByASensor();
    private final EachActiveSensorHasIncrementalEncoder eachActiveSensorHasIncrementalEncoder = new EachActiveSensorHasIncrementalEncoder();
    /**
     * These seven instances share one class and differ only in the cause passed to the
     * constructor. The field-to-getter mapping is therefore the only thing that tells them apart
     * here.
     */
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousGateTracking 
            = new EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause.AMBIGUOUS_AUTOMATIC_GATE_TRACKING);
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousMeasuringMethod 
            = new EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause.AMBIGUOUS_MEASURING_METHOD);
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousPartialMarkField 
            = new EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause.AMBIGUOUS_PARTIAL_MARK_FIELD);
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasWellDefinedMarkOrder 
            = new EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause.NO_WELL_DEFINED_MARK_ORDER);
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasUnambiguousMountedRotation 
            = new EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause.AMBIGUOUS_MOUNTED_ROTATION);
    private final EachActiveSensorHasValidParameterSet eachActiveSensorCanMeasureNumberOfMarks 
            = new EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause.TOO_MANY_MARKS_TO_MEASURE);
    private final EachActiveSensorHasValidParameterSet eachActiveSensorHasValidDotMarkPositions 
            = new EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause.INVALID_DOTMARK_POSITIONS);
    private final EachAssignedMarkFitsIntoFormatSize eachAssignedMarkFitsIntoFormatSize = new EachAssignedMarkFitsIntoFormatSize();
    private final SyncMarksHaveAssignedPrintUnit syncMarksHaveAssignedPrintUnit = new SyncMarksHaveAssignedPrintUnit();
    private final  EqualFormatSizeForCylinderCylinder equalFormatSizeForCylinderCylinder = new EqualFormatSizeForCylinderCylinder();
    
    /**
     * All twenty checks must be listed here to be prepared and run. A field left out would still
     * be returned by its getter and by getAllTests without ever being initialised or run by this
     * suite. The order of this list is the order the checks run, which is not the order
     * getAllTests returns them in.
     */
    @Override
    public void init(IJobContext jobContext) {
        initTestsWithJobAndDoTest(jobContext, activeMarkFields, registersCorrectlyActivated, refPrintUnitSeq, webWeb1RefPrintUnitFix,
                printsMark, symMarkFieldInnermostMarkPairIsPrintedByFirstUnit, moreThanOnePrintUnit, eachActiveSensorIsReady, 
                eachControlledPrintUnitIsMeasuredByASensor, eachActiveSensorHasIncrementalEncoder, eachActiveSensorHasUnambiguousGateTracking,
                eachActiveSensorHasUnambiguousMeasuringMethod, eachActiveSensorHasUnambiguousPartialMarkField,
                eachActiveSensorHasWellDefinedMarkOrder, eachActiveSensorCanMeasureNumberOfMarks, eachActiveSensorHasUnambiguousMountedRotation,
                eachActiveSensorHasValidDotMarkPositions, eachAssignedMarkFitsIntoFormatSize, syncMarksHaveAssignedPrintUnit, equalFormatSizeForCylinderCylinder);
    }

    /**
     * Works in two passes: every check first receives the job context, and only then does every
     * check run doTest. No check runs before all of them are initialised. If any init throws, no
     * check runs at all, and an exception in one doTest leaves the later checks unrun.
     */
    private void initTestsWithJobAndDoTest(IJobContext jobContext, AbstractJobValidationTest... tests) {
        for (AbstractJobValidationTest test : tests) {
            test.init(jobContext);
        }
        for (AbstractJobValidationTest test : tests) {
            test.doTest();
        }
    }
    
    /**
     * Each getter returns the suite's own field instance, not a copy, so the caller holds the same
     * object that the next init call re-initialises and runs.
     */
    @Override
    public IJobValidationTest getEachPrintUnitHasActiveMarkField() {
        return activeMarkFields;
    }

    @Override
    public IJobValidationTest getEachControlledPrintUnitHasCorrectlyActivatedRegisters() {
        return registersCorrectlyActivated;
    }

    @Override
    public IJobValidationTest getEachControlledPrintUnitHasRefPrintUnitForSequential() {
        return refPrintUnitSeq;
    }

    @Override
    public IJobValidationTest getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix() {
        return webWeb1RefPrintUnitFix;
    }

    @Override
    public IJobValidationTest getEachPrintUnitPrintsAtLeastOneMark() {
        return printsMark;
    }

    @Override
    public IJobValidationTest getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit() {
        return symMarkFieldInnermostMarkPairIsPrintedByFirstUnit;
    }

    @Override
    public IJobValidationTest getMoreThanOnePrintUnit() {
        return moreThanOnePrintUnit;
    }

    @Override
    public IJobValidationTest getEachActiveSensorIsReady() {
        return eachActiveSensorIsReady;
    }
    
    @Override
    public IJobValidationTest getEachControlledPrintUnitIsMeasuredByASensor(){
        return eachControlledPrintUnitIsMeasuredByASensor;
    }

    @Override
    public IJobValidationTest getEachActiveSensorHasIncrementalEncoder() {
        return eachActiveSensorHasIncrementalEncoder;
    }

    /**
     * This result differs from the other parameter-set getters only by the cause its instance was
     * built with, here AMBIGUOUS_AUTOMATIC_GATE_TRACKING.
     */
    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousGateTracking() {
        return eachActiveSensorHasUnambiguousGateTracking;
    }

    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousMeasuringMethod() {
        return eachActiveSensorHasUnambiguousMeasuringMethod;
    }

    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousPartialMarkField() {
        return eachActiveSensorHasUnambiguousPartialMarkField;
    }

    @Override
    public IJobValidationTest getEachActiveSensorHasWellDefinedMarkOrder() {
        return eachActiveSensorHasWellDefinedMarkOrder;
    }

    @Override
    public IJobValidationTest getEachActiveSensorCanMeasureNumberOfMarks() {
        // Returns the instance bound to TOO_MANY_MARKS_TO_MEASURE. Because the getter name does
        // not spell out the cause, look it up in the field initialiser rather than inferring it
        // from the name.
        return eachActiveSensorCanMeasureNumberOfMarks;
    }

    @Override
    public IJobValidationTest getEachActiveSensorHasUnambiguousMountedRotation() {
        return eachActiveSensorHasUnambiguousMountedRotation;
    }

    @Override
    public IJobValidationTest getEachAssignedMarkFitsIntoFormatSize() {
        return eachAssignedMarkFitsIntoFormatSize;
    }

    @Override
    public IJobValidationTest getSyncMarksHaveAssignedPrintUnit() {
        return syncMarksHaveAssignedPrintUnit;
    }
    
    /**
     * Returns the instance built with the INVALID_DOTMARK_POSITIONS cause.
     */
    @Override
    public IJobValidationTest getEachMeasuringSensorHasValidDotMarkPositions(){
        return eachActiveSensorHasValidDotMarkPositions;
    }

    @Override
    public IJobValidationTest getEqualFormatSizeForCylinderCylinder() {
        return equalFormatSizeForCylinderCylinder;
    }
    
    /**
     * Builds a new list on every call, so a caller that modifies the returned collection affects
     * neither the suite nor later calls. The elements, however, are the suite's shared check
     * instances. The list holds each of the twenty checks exactly once, in a fixed order that does
     * not depend on the run order in init.
     */
    @Override
    public Collection<IJobValidationTest> getAllTests() {
        // A plain ArrayList typed to the interface, so the returned collection accepts additions
        // by the caller.
        List<IJobValidationTest> allTests = new ArrayList<>();
        allTests.add(getMoreThanOnePrintUnit());
        allTests.add(getEachControlledPrintUnitHasCorrectlyActivatedRegisters());
        allTests.add(getEachPrintUnitPrintsAtLeastOneMark());
        allTests.add(getEachControlledPrintUnitHasRefPrintUnitForSequential());
        allTests.add(getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
        allTests.add(getEachAssignedMarkFitsIntoFormatSize());
        allTests.add(getEachControlledPrintUnitIsMeasuredByASensor());
        allTests.add(getEachPrintUnitHasActiveMarkField());
        allTests.add(getSyncMarksHaveAssignedPrintUnit());
        allTests.add(getEachActiveSensorCanMeasureNumberOfMarks());
        allTests.add(getEachActiveSensorHasIncrementalEncoder());
        allTests.add(getEachActiveSensorHasUnambiguousGateTracking());
        allTests.add(getEachActiveSensorHasUnambiguousMeasuringMethod());
        allTests.add(getEachActiveSensorHasUnambiguousPartialMarkField());
        allTests.add(getEachActiveSensorHasUnambiguousMountedRotation());
        allTests.add(getEachActiveSensorHasWellDefinedMarkOrder());
        allTests.add(getEachMeasuringSensorHasValidDotMarkPositions());
        allTests.add(getEachActiveSensorIsReady());
        allTests.add(getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit());
        allTests.add(getEqualFormatSizeForCylinderCylinder());
        return allTests;
    }
    
}
