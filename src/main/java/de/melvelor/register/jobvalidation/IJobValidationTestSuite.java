/*
 * Catalogue of the checks a job must pass, each returned as a separately runnable
 * IJobValidationTest, plus the whole set through getAllTests. TestSuiteValidation runs the
 * individual getters in a fixed order and stops at the first failure. The preparation plug-in
 * instead takes getAllTests, removes two entries, and runs the rest. ValidationJob is the label
 * that results report through getValidationJob.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.job.jobcontext.IJobContext;

import java.util.Collection;

public interface IJobValidationTestSuite {
	
	/**
	 * Both context classes here call init with the job context immediately after constructing the
	 * suite, before any test getter is used.
	 */
	void init(IJobContext jobContext);
		
	IJobValidationTest getEachPrintUnitHasActiveMarkField();
	
	IJobValidationTest getEachControlledPrintUnitHasCorrectlyActivatedRegisters();
	
	IJobValidationTest getEachControlledPrintUnitHasRefPrintUnitForSequential();
	
	IJobValidationTest getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix();
	
	IJobValidationTest getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit();
	
	IJobValidationTest getEachPrintUnitPrintsAtLeastOneMark();
	
	IJobValidationTest getMoreThanOnePrintUnit();

	
	/**
	 * Dropped from the preparation-time collection by PreparationContextValidationPlugIn, but
	 * still run by TestSuiteValidation.
	 */
	IJobValidationTest getEachActiveSensorIsReady();
	
	IJobValidationTest getEachControlledPrintUnitIsMeasuredByASensor();
	
	IJobValidationTest getEachActiveSensorHasIncrementalEncoder();
	
	IJobValidationTest getEachActiveSensorCanMeasureNumberOfMarks();
	
	IJobValidationTest getEachActiveSensorHasWellDefinedMarkOrder();
	
	IJobValidationTest getEachActiveSensorHasUnambiguousPartialMarkField();
	
	IJobValidationTest getEachActiveSensorHasUnambiguousMeasuringMethod();
	
	IJobValidationTest getEachActiveSensorHasUnambiguousMountedRotation();
	
	IJobValidationTest getEachActiveSensorHasUnambiguousGateTracking();
	
	/**
	 * Also dropped from the preparation-time collection, together with the sensor-readiness check.
	 */
	IJobValidationTest getEachAssignedMarkFitsIntoFormatSize();
	
	IJobValidationTest getSyncMarksHaveAssignedPrintUnit();
	
	IJobValidationTest getEachMeasuringSensorHasValidDotMarkPositions();
	
	IJobValidationTest getEqualFormatSizeForCylinderCylinder();

	/**
	 * PreparationContextValidationPlugIn removes elements from the returned collection, so it must
	 * be modifiable and hold the same instances the single getters return.
	 */
	Collection<IJobValidationTest> getAllTests();


	/**
	 * Values a result can report through getValidationJob; the shown OK and error results report
	 * null instead of a constant.
	 */
	public enum ValidationJob {
		EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD,
		EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS,
		EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL,
		EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX,
		EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT,
		EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK,
		MORE_THAN_ONE_PRINT_UNIT,
		EACH_ACTIVE_SENSOR_IS_READY,
		EACH_CONTROLLED_PRINT_UNIT_IS_MEASURED_BY_A_SENSOR,
		EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER,
		EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET,
		EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE,
		SYNC_MARKS_HAVE_ASSIGNED_PRINT_UNIT,
		EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER
	}
}
