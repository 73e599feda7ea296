/*
 * Reruns the single test that each print unit prints at least one mark whenever the mark
 * assignment of a PrintedMarksPropertyManager changes, listening through that manager's mark
 * assignment listenable.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.printedmarksproperty.IMarkAssignmentChanged;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

/**
 * connect the test collection with the listener interface
 */
class PrintedMarksChanged extends AbstractBusinessGlue
		implements Listenable.Listener<IMarkAssignmentChanged> {

	@Override
	void glue(IJobValidationTestSuite testSuite, Object businessTopic) {

		((PrintedMarksPropertyManager) businessTopic).getMarkAssignmentChangedListenable().addListener(this, false);

		tests.add(testSuite.getEachPrintUnitPrintsAtLeastOneMark());
	}

	@Override
	void unglue(Object businessTopic) {

		((PrintedMarksPropertyManager) businessTopic).getMarkAssignmentChangedListenable().removeListener(this);

	}

	@Override
	public void changed(IMarkAssignmentChanged property) {

		// The changed property is not inspected, so each notification runs the collected test.
		runTests();

	}

}
