package de.melvelor.register.jobvalidation.glue;

import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

/**
 * connect the test collection with all inspected business objects
 */
public class TestSuiteBusinessGlue {

	/**
	 * One listener object per business source. Each one keeps its own test list, so the same suite
	 * test can be referenced from several lists.
	 */
	private final MachineChanged machineChanged = new MachineChanged();
	private final MarkfieldChanged markfieldChanged = new MarkfieldChanged();
	private final PrintUnitChanged printUnitChanged = new PrintUnitChanged();
	private final MeasurementChanged measurementChanged = new MeasurementChanged();
	private final PrintedMarksChanged printedMarksChanged = new PrintedMarksChanged();

	/**
	 * Constructor
	 */
	public TestSuiteBusinessGlue() {
	}

	/**
	 * bind tests with listeners
	 * 
	 * @param testSuite
	 *            the {@link IJobValidationTestSuite}
	 * @param glueMachineProperties
	 *            the machine properties object
	 * @param glueMarkFieldContainer
	 *            the mark field container
	 * @param gluePuContainer
	 *            the pu container
	 * @param measuredMarksAssignmentPropertyManager
	 *            the measured mark assignment container
	 * @param printedMarksPropertyManager
	 *            the printed mark container
	 */
	public void doGlue(IJobValidationTestSuite testSuite, JobMachineProperties glueMachineProperties,
			IMarkenfeldContainerFacade glueMarkFieldContainer, IPrintUnitContainerFacade gluePuContainer,
			MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager,
			PrintedMarksPropertyManager printedMarksPropertyManager) {

		// Each glue registers its listener at once. An event raised while a later glue is still
		// running reaches only the listeners already attached.
		machineChanged.glue(testSuite, glueMachineProperties);
		markfieldChanged.glue(testSuite, glueMarkFieldContainer);
		printUnitChanged.glue(testSuite, gluePuContainer);
		measurementChanged.glue(testSuite, measuredMarksAssignmentPropertyManager);
		printedMarksChanged.glue(testSuite, printedMarksPropertyManager);
	}

	/**
	 * unbind tests from listeners
	 * 
	 * @param glueMachineProperties
	 *            the machine properties object
	 * @param glueMarkFieldContainer
	 *            the mark field container
	 * @param gluePuContainer
	 *            the pu container
	 * @param measuredMarksAssignmentPropertyManager
	 *            the measured mark assignment container
	 * @param printedMarksPropertyManager
	 *            the printed mark container
	 */
	public void doUnGlue(JobMachineProperties glueMachineProperties, IMarkenfeldContainerFacade glueMarkFieldContainer,
			IPrintUnitContainerFacade gluePuContainer,
			MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager,
			PrintedMarksPropertyManager printedMarksPropertyManager) {

		// Must receive the same objects that were passed to doGlue. Removing from a different
		// instance leaves the original listener registered and its tests running.
		machineChanged.unglue(glueMachineProperties);
		markfieldChanged.unglue(glueMarkFieldContainer);
		printUnitChanged.unglue(gluePuContainer);
		measurementChanged.unglue(measuredMarksAssignmentPropertyManager);
		printedMarksChanged.unglue(printedMarksPropertyManager);
	}
}
