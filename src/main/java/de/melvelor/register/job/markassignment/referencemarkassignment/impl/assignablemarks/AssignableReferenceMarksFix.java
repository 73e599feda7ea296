/*
 * Variant of the assignable reference marks holder whose updates, unless forced, run only while
 * the print unit entity's fix measurement flag is set.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;

/**
 * Fix Messende AbstractAssignableReferenceMarks
 * 
 */
class AssignableReferenceMarksFix extends
		AbstractAssignableReferenceMarks
{
	/**
	 * @see AbstractAssignableReferenceMarks#AbstractAssignableReferenceMarks(AbstractAssignableWorker, IPrintUnitFacade, PrintedMarksAssignment, Listenable, IPrintUnitContainerFacade)
	 */
	AssignableReferenceMarksFix(AbstractAssignableWorker assignableWorker,
															  IPrintUnitFacade printUnitFacade, 
															  PrintedMarksAssignment printedMarksAssignment,
															  Listenable<MeasuringMarks> measuredMarkListenable,
															  IPrintUnitContainerFacade printUnitContainerFacade)
	{
		// Adds no state of its own; everything is kept by the base class.
		super(	assignableWorker,
						printUnitFacade, 
						printedMarksAssignment,
						measuredMarkListenable, 
						printUnitContainerFacade);
	}


	/**
	 * @see de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AbstractAssignableReferenceMarks#isMeasurementSupported()
	 */
	boolean isMeasurementSupported()
	{
		// Read anew on each update; no listener watches this flag here, so a change only shows
		// with the next event that triggers an update.
		return super.getPrintUnit().getPrintUnitEntity().getFixMeasurementSupportedItem().getValue();
	}

}
