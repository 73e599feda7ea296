/*
 * Reruns seventeen suite tests when a print unit property that matters for validation changes.
 * glue attaches this object to an IPrintUnitContainerFacade and collects the tests, changeData
 * filters events by the name of the changed property, and unglue detaches the listener and empties
 * the list.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.register.business.IPrintUnitChangedListener;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.PrintUnitChangedEvent;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.HashSet;
import java.util.Set;

/**
 * connect the test collection with the listener interface
 */
class PrintUnitChanged extends AbstractBusinessGlue implements IPrintUnitChangedListener {

	/**
	 * Because the set is static, the six property names are filled once when the class loads and
	 * are shared by every instance; afterwards the set is only read.
	 */
	private static final Set<String> interestingEvents = new HashSet<>();

	static {
		interestingEvents.add("printunit.active");
		interestingEvents.add("printunit.mounted-rotation");
		interestingEvents.add("printunit.measuring-method");
		interestingEvents.add("printunit.regler-seite");
		interestingEvents.add("printunit.regler-laengs");
		interestingEvents.add("printunit.automatische-tornachfuehrung");
	}

	/**
	 * Constructor
	 */
	PrintUnitChanged() {
	}

	/**
	 * handle incoming event
	 */
	@Override
	public void changeData(final PrintUnitChangedEvent changedEvent) {

		// Only names in interestingEvents get through. An event whose changed property is
		// "printunit.active" runs all tests, while any other name returns without running
		// anything; so does a null name, because HashSet.contains returns false for it here.
		if (!interestingEvents.contains(changedEvent.getChangedProperty())) {
			// event is not interesting for tests
			return;
		}

		runTests();
	}

	/**
	 * connect the event handler to the events
	 */
	@Override
	void glue(IJobValidationTestSuite testSuite, Object businessTopic) {

		((IPrintUnitContainerFacade) businessTopic).addListener(this);

		// The cast requires an IPrintUnitContainerFacade, and the seventeen tests run in this
		// order on each accepted event.
		tests.add(testSuite.getEachControlledPrintUnitHasCorrectlyActivatedRegisters());
		tests.add(testSuite.getEachControlledPrintUnitHasRefPrintUnitForSequential());
		tests.add(testSuite.getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
		tests.add(testSuite.getEachPrintUnitHasActiveMarkField());
		tests.add(testSuite.getEachPrintUnitPrintsAtLeastOneMark());
		tests.add(testSuite.getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit());
		tests.add(testSuite.getMoreThanOnePrintUnit());
		tests.add(testSuite.getEachControlledPrintUnitIsMeasuredByASensor());
		tests.add(testSuite.getEachActiveSensorCanMeasureNumberOfMarks());
		tests.add(testSuite.getEachActiveSensorHasIncrementalEncoder());
		tests.add(testSuite.getEachActiveSensorHasUnambiguousGateTracking());
		tests.add(testSuite.getEachActiveSensorHasUnambiguousMeasuringMethod());
		tests.add(testSuite.getEachActiveSensorHasUnambiguousPartialMarkField());
		tests.add(testSuite.getEachActiveSensorHasUnambiguousMountedRotation());
		tests.add(testSuite.getEachMeasuringSensorHasValidDotMarkPositions());
		tests.add(testSuite.getEachActiveSensorHasWellDefinedMarkOrder());
		tests.add(testSuite.getSyncMarksHaveAssignedPrintUnit());
	}

	/**
	 * disconnect the event handler from the events
	 */
	@Override
	void unglue(Object businessTopic) {

		((IPrintUnitContainerFacade) businessTopic).removeListener(this);

		// Emptying the list keeps a later glue from doubling the tests.
		tests.clear();
	}

}
