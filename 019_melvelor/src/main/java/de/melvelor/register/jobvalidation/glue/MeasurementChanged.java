/*
 * Reruns six suite tests when the assignment of measured marks changes. It listens on the
 * listenable obtained from a MeasuredMarksAssignmentPropertyManager, collects its tests in glue,
 * and in unglue empties the list and detaches.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentChanged;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

/**
 * connect the test collection with the listener interface
 */
class MeasurementChanged extends AbstractBusinessGlue
		implements Listenable.Listener<IMeasuredMarksAssignmentChanged> {

	@Override
	void glue(IJobValidationTestSuite testSuite, Object businessTopic) {

		((MeasuredMarksAssignmentPropertyManager) businessTopic).getMeasuredMarksAssignmentChangedListenable()
				.addListener(this);

		tests.add(testSuite.getEachControlledPrintUnitHasCorrectlyActivatedRegisters());
		tests.add(testSuite.getEachControlledPrintUnitHasRefPrintUnitForSequential());
		tests.add(testSuite.getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
		tests.add(testSuite.getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit());
		tests.add(testSuite.getEachActiveSensorHasUnambiguousPartialMarkField());
		tests.add(testSuite.getEachPrintUnitHasActiveMarkField());
	}

	/**
	 * disconnect the event handler from the events
	 */
	@Override
	void unglue(Object businessTopic) {

		// The list is emptied before the listener is removed, so a notification delivered between
		// these two steps runs nothing.
		tests.clear();

		((MeasuredMarksAssignmentPropertyManager) businessTopic).getMeasuredMarksAssignmentChangedListenable()
				.removeListener(this);
	}

	@Override
	public void changed(IMeasuredMarksAssignmentChanged property) {

		// The changed property is not read, so every notification runs all six tests.
		runTests();

	}

}
