/*
 * Reruns a fixed set of sixteen suite tests whenever the job machine properties report a change.
 * glue registers this object as a listener on a JobMachineProperties instance and fills the
 * inherited test list, changeData runs that list, and unglue removes the listener and empties the
 * list.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.register.business.IMachineChangedListener;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.MachineChangedEvent;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

/**
 * connect the test collection with the listener interface
 */
class MachineChanged extends AbstractBusinessGlue implements IMachineChangedListener {

	/**
	 * Constructor
	 */
	MachineChanged() {
	}

	/**
	 * handle incoming event
	 */
	@Override
	public void changeData(final MachineChangedEvent changedEvent) {

		// The event content is ignored, so every machine change runs all collected tests in the
		// order they were added in glue.
		runTests();
	}

	/**
	 * connect the event handler to the events
	 */
	@Override
	void glue(IJobValidationTestSuite testSuite, Object businessTopic) {

		((JobMachineProperties) businessTopic).addListener(this);

		// businessTopic must be a JobMachineProperties, otherwise the cast throws before any test
		// is added; calling glue twice without unglue adds each test twice, and each change then
		// runs it twice.
		tests.add(testSuite.getEachControlledPrintUnitHasRefPrintUnitForSequential());
		tests.add(testSuite.getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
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
		tests.add(testSuite.getEachActiveSensorHasWellDefinedMarkOrder());
		tests.add(testSuite.getEachMeasuringSensorHasValidDotMarkPositions());
		tests.add(testSuite.getSyncMarksHaveAssignedPrintUnit());
		tests.add(testSuite.getSyncMarksMeasuredByFirstSensor());
	}

	/**
	 * disconnect the event handler from the events
	 */
	@Override
	void unglue(Object businessReference) {

		((JobMachineProperties) businessReference).removeListener(this);

		// With the list empty, an event that still arrives after unglue runs no tests.
		tests.clear();
	}

}
