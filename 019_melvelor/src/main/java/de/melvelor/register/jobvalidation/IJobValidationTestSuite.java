package de.melvelor.register.jobvalidation;

import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collection;

/**
 * Test suite containing all tests which must run successfully before a job can run properly.
 *
 */
public interface IJobValidationTestSuite {
	/**
	 * Declaration order is not run order. TestSuiteValidation fixes the run order and stops at the
	 * first failing test. The ColorView sensor checks and the dot mark position check have no
	 * constant here.
	 */
	public enum ValidationJob {
		/**
		 * Matches getEachPrintUnitHasActiveMarkField. It runs third, after the mark-per-print-unit
		 * and print unit count checks.
		 */
		EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD,
		/**
		 * Matches getEachControlledPrintUnitHasCorrectlyActivatedRegisters. It covers only print
		 * units that are in production and meant to be controlled, and runs after the reference
		 * print unit and symmetric mark field checks.
		 */
		EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS,
		/**
		 * Constants for the sequential reference check, the WebWeb1 fixed-register reference check
		 * and the symmetric innermost pair check, run fourth, fifth and sixth.
		 */
		EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL, EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX, EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT,
		/**
		 * The first two run before every other test. The sensor readiness check runs after all
		 * ColorView sensor checks.
		 */
		EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK, MORE_THAN_ONE_PRINT_UNIT, EACH_ACTIVE_SENSOR_IS_READY,
		/**
		 * Ignores print units that are backside print units of another print unit. It runs right
		 * after the encoder check.
		 */
		EACH_CONTROLLED_PRINT_UNIT_IS_MEASURED_BY_A_SENSOR,
		/**
		 * Whether incremental or index encoding is valid depends on phase correction and the
		 * register control strategy, so a change to either can change the outcome.
		 */
		EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER,
		EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET,
		/**
		 * Runs after both sync mark checks and before the dot mark position check.
		 */
		EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE,
		/**
		 * Runs directly before SYNC_MARKS_MEASURED_BY_FIRST_SENSOR.
		 */
		SYNC_MARKS_HAVE_ASSIGNED_PRINT_UNIT,
		SYNC_MARKS_MEASURED_BY_FIRST_SENSOR,
		/**
		 * Runs after the dot mark position check and before all backside print unit checks.
		 */
		EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER,
		/**
		 * The four backside print unit checks run last, in the order declared here.
		 */
		BACKSIDEPRINTUNIT_MASTER_HAS_AUTOMATIC_GATE_TRACKING,
		BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_ARE_IN_WEB_CYLINDER,
		BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_HAVE_SIDE_AGAINST_FIX_VALUE,
		BACKSIDEPRINTUNIT_MASTER_REGISTER_CONTROLLERS_ARE_ACTIVATED
	}

	/**
	 * Sets the context data.
	 * 
	 * @param modelAdministration
	 * @param underlyingContainer
	 * @param markenfeldContainerFacade
	 */
	void init(ModelElementAccess modelAdministration,
			IPrintUnitContainerFacade underlyingContainer, IMarkenfeldContainerFacade markenfeldContainerFacade);

	/**
	 * Test checks if each {@link IPrintUnitFacade} has at least one active
	 * {@link IPartialMarkFieldFacade}.
	 * 
	 * @return if {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)}
	 *         {@link IPrintUnitFacade}s or {@link IPartialMarkFieldFacade}s are
	 *         available empty test.
	 */
	IJobValidationTest getEachPrintUnitHasActiveMarkField();

	/**
	 * Test checks if each {@link IPrintUnitFacade} which is in production for
	 * which the {@link IPrintUnitFacade} should be controlled ({@link IPrintUnitFacade#getProductionJobRegister()})
	 * has configured {@link ProductionRegisterRegion}s for each
	 * {@link IPartialMarkFieldFacade} which is controlled.
	 * 
	 * @return if
	 *         {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)}
	 *         {@link IPrintUnitFacade}s or {@link IPartialMarkFieldFacade}s are
	 *         available empty test.
	 */
	IJobValidationTest getEachControlledPrintUnitHasCorrectlyActivatedRegisters();

	/**
	 * Test checks if each {@link IPrintUnitFacade} which is in production for
	 * which the {@link IPrintUnitFacade} should be controlled ({@link IPrintUnitFacade#getProductionJobRegister()})
	 * and which is depending on a sequential register ({@link ProductionJobRegister#SEQUENTIAL})
	 * should have a reference {@link IPrintUnitFacade}.
	 * 
	 * @return if
	 *         {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)}
	 *         {@link IPrintUnitFacade}s or {@link IPartialMarkFieldFacade}s are
	 *         available empty test.
	 */
	IJobValidationTest getEachControlledPrintUnitHasRefPrintUnitForSequential();

	/**
	 * Test checks if each {@link IPrintUnitFacade} which is in production for
	 * which the {@link IPrintUnitFacade} should be controlled ({@link IPrintUnitFacade#getProductionJobRegister()})
	 * and which is depending on a fixed register ({@link ProductionJobRegister#FIX})
	 * and on a {@link IRegisterControllerWebWeb1Facade}
	 * should have a reference {@link IPrintUnitFacade}.
	 * 
	 * @return if
	 *         {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)}
	 *         {@link IPrintUnitFacade}s or {@link IPartialMarkFieldFacade}s are
	 *         available empty test.
	 */
	IJobValidationTest getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix();

	/**
	 * Test checks if all existing symmetric mark field elements have the
	 * innermost partial mark field pair printed by a print unit connected to
	 * the first synchronisation mark.
	 *
	 * @return if
	 *         {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)}
	 *         {@link IPrintUnitFacade}s or {@link IPartialMarkFieldFacade}s are
	 *         available emtpy test.
	 */
	IJobValidationTest getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit();

	/**
	 * Test checks if each print unit which isn't a backsideprintunit of another print unit has at least one active {@link IPartialMarkFieldFacade} and
	 * an assigned exit.
	 * 
	 * @return
	 * 	if {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)}
	 *         or no {@link IPrintUnitFacade}s are
	 *         available empty test is returned.
	 */
	IJobValidationTest getEachPrintUnitPrintsAtLeastOneMark();
	
	/**
	 * Test checks if the configuration contains more than one {@link IPrintUnitFacade}
	 * 
	 * @return
	 * 	if {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)}
	 *         or no {@link IPrintUnitFacade}s are
	 *         available empty test is returned.
	 */
	IJobValidationTest getMoreThanOnePrintUnit();

	/**
	 * Test checks if each {@link ISensorDelegate} is ready to measure. A measuring sensor is ready if it is active or disabled
	 * and if it has at least one partial mark field position.
	 * @return
	 * 	the test or <code>null</code> if {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)} has not been invoked.
	 */
	IJobValidationTest getEachActiveSensorIsReady();

	/**
	 * Tests checks if each {@link IPrintUnitFacade} which is in production for which the {@link IPrintUnitFacade} should be controlled and is not a backside print unit of another print unit is measured by
	 * at least one active {@link ISensorDelegate}.
	 * 
	 * @return
	 * 	the test or <code>null</code> if {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)} has not been invoked.
	 */
	IJobValidationTest getEachControlledPrintUnitIsMeasuredByASensor();

	/**
	 * Tests checks if each {@link ISensorDelegate} which is in production has a
	 * {@link ISensorDelegate#getSensorEncoder()} that is
	 * {@link SensorEncoder#INCREMENTAL} if phase correction is enabled,
	 * {@link SensorEncoder#ABS_INCREMENTAL} if register control strategy is not
	 * {@link RegisterControlStrategy#FIRST_MARKFIELD_GROUP} and
	 * {@link SensorEncoder#INCREMENTAL} if register control strategy is
	 * {@link RegisterControlStrategy#FIRST_MARKFIELD_GROUP}. If phase
	 * correction is not enabled the index encoder value is valid for all values
	 * of {@link RegisterControlStrategy}.<br> This rule overrides the rule that
	 * {@link SensorEncoder#ABS_INCREMENTAL} is only allowed when there only is
	 * one {@link ISensorDelegate} in the configuration.<br>
	 * 
	 * @return
	 * 	the test or <code>null</code> if {@link IJobValidationTestSuite#init(ModelElementAccess, IPrintUnitContainerFacade, IMarkenfeldContainerFacade)} has not been invoked.
	 */
	IJobValidationTest getEachActiveSensorHasIncrementalEncoder();
	/**
	 * Test that each {@link IColorViewSensorDelegate} that has sensor data information and is measuring
	 * can count the number of measured marks.
	 */
	IJobValidationTest getEachActiveSensorCanMeasureNumberOfMarks();
	
	/**
	 * Test that each {@link IColorViewSensorDelegate} that has sensor data information has a well
	 * defined mark order (left -> right || up -> down).
	 */
	IJobValidationTest getEachActiveSensorHasWellDefinedMarkOrder();

	/**
	 * Test that each {@link IColorViewSensorDelegate} that has sensor data information has an unambiguous
	 * configuration regarding partial mark fields (all partial mark fields may be measured).
	 */
	IJobValidationTest getEachActiveSensorHasUnambiguousPartialMarkField();
	
	/**
	 * Test that each {@link IColorViewSensorDelegate} that has sensor data information has an unambiguous
	 * configuration regarding the measuring method (e.g. steps, density ...).
	 */
	IJobValidationTest getEachActiveSensorHasUnambiguousMeasuringMethod();
	
	/**
	 * Test that each {@link IColorViewSensorDelegate} that has sensor data information has an unambiguous
	 * configuration regarding the sensor orientation (inverted/normal).
	 */
	IJobValidationTest getEachActiveSensorHasUnambiguousMountedRotation();
	
	/**
	 * Test that each {@link IColorViewSensorDelegate} that has sensor data information has an unambiguous
	 * configuration regarding the webtracking method (automatic/fix).
	 */
	IJobValidationTest getEachActiveSensorHasUnambiguousGateTracking();

	/**
	 * All mark fields assigned to a print unit must fit into the format size
	 */
	IJobValidationTest getEachAssignedMarkFitsIntoFormatSize();

	/**
	 * If there are sync marks, there must be at least one mark assignet to a print unit.
	 */
	IJobValidationTest getSyncMarksHaveAssignedPrintUnit();

	/**
	 * If there are sync marks on a color view sensor, they must be counted in the first sensors
	 */
	IJobValidationTest getSyncMarksMeasuredByFirstSensor();

	/**
	 * @return ok-result if and only if each sensor that is used for auto tracking in automatic mode has valid color view image (is controlled). Note that
	 * sensors which are used in fixed mode are ignored, thus missing images are allowed. Otoh, missing images are only correctly handled for backside print units.
	 */
	IJobValidationTest getEachMeasuringSensorHasValidDotMarkPositions();
	
  /**
   * Check for equal format size in cylinder/cylinder printing.
   */
  IJobValidationTest getEqualFormatSizeForCylinderCylinder();
  

  /**
   * Check if the backside printunits are masters and they both have automatic gateTracking.
   * 
   */
  IJobValidationTest getBacksidePrintUnitMasterHasAutomaticGateTracking();
  
  /**
   * Check that a master is in {@link WebCylinder#BACKSIDE_PRINTUNIT} and the slave is in {@link WebCylinder#PRINTUNIT}.
   * 
   */
  IJobValidationTest getBacksidePrintUnitMasterAndSlaveAreInWebCylinder();
  
  /**
   * get notification if backside prin units master and slave have side against fix value
   */
  IJobValidationTest getBacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue();
  
  /**
   * get for Backside Printunits (Master: in cylinder/cylinder printing are Slave's register controllers activated, otherwise not
   */
  IJobValidationTest getBacksidePrintUnitMasterRegistersControllersAreActivated();

	/**
	 * @return Collection with all tests.
	 */
	Collection<IJobValidationTest> getAllTests();
}
