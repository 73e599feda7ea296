/*
 * Reruns six suite tests, mostly about print unit references, active mark fields and printed
 * marks, whenever the mark field container reports a change. glue attaches this object to an
 * IMarkenfeldContainerFacade and collects the tests, and unglue detaches it and empties the list.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.register.business.IMarkenfeldChangedListener;
import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.MarkenfeldChangedEvent;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

/**
 * connect the test collection with the listener interface
 */
class MarkfieldChanged extends AbstractBusinessGlue implements IMarkenfeldChangedListener {

	/**
	 * Constructor
	 */
	MarkfieldChanged() {
	}

	/**
	 * handle incoming event
	 */
	@Override
	public void changeData(final MarkenfeldChangedEvent changedEvent) {

		// Any mark field event triggers the full list, and the event itself is not inspected.
		runTests();
	}

	/**
	 * connect the event handler to the events
	 */
	@Override
	void glue(IJobValidationTestSuite testSuite, Object businessTopic) {

		((IMarkenfeldContainerFacade) businessTopic).addListener(this);

		tests.add(testSuite.getEachControlledPrintUnitHasCorrectlyActivatedRegisters());
		tests.add(testSuite.getEachControlledPrintUnitHasRefPrintUnitForSequential());
		tests.add(testSuite.getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
		tests.add(testSuite.getEachPrintUnitHasActiveMarkField());
		tests.add(testSuite.getEachPrintUnitPrintsAtLeastOneMark());
		tests.add(testSuite.getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit());
	}

	/**
	 * disconnect the event handler from the events
	 */
	@Override
	void unglue(Object businessReference) {

		((IMarkenfeldContainerFacade) businessReference).removeListener(this);

		// Emptying the list lets a later glue start fresh instead of adding the six tests a second
		// time.
		tests.clear();
	}

}
