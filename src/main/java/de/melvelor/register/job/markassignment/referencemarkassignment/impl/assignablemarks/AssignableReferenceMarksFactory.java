/*
 * Creates the two concrete kinds of assignable reference mark holders. Both methods forward the
 * same five arguments unchanged and differ only in the subclass they build, which decides whether
 * a print unit counts as supporting measurement by reading either the fix or the seq support flag
 * of its entity.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;

/**
 * Erzeugt Abstract..., also AssignableReferenceMarksFix und 
 * AssignableReferenceMarksSeq
 * 
 */
public class AssignableReferenceMarksFactory
{		
	/**
	 * Fix Messende Zuweismbare Marken und Felder 
	 * erzeugen.
	 * 
	 * @see AbstractAssignableReferenceMarks
	 * 
	 * @param printUnitContainerFacade des aktuellen Jobs
	 *
	 * @return neue Marken und Felder
	 */
	public static AbstractAssignableReferenceMarks createAssignableReferenceMarksFix(AbstractAssignableWorker assignableWorker,
																																									  IPrintUnitFacade printUnitFacade, 
																																									  PrintedMarksAssignment printedMarksAssignment,
																																									  Listenable<MeasuringMarks> measuredMarkListenable,
																																									  IPrintUnitContainerFacade printUnitContainerFacade)
	{		
		// The returned instance is not started: its listeners are registered only once the caller
		// runs init, and until then no value is computed or published.
		return new AssignableReferenceMarksFix(	assignableWorker,
																				 printUnitFacade,
																				 printedMarksAssignment,
																				 measuredMarkListenable,
																				 printUnitContainerFacade);
	}
	
		/**
		 * Seitlich Messende Zuweismbare Marken und Felder 
		 * erzeugen.
		 * 
		 * @see AbstractAssignableReferenceMarks
		 * 
		 * @param printUnitContainerFacade des aktuellen Jobs
		 *
		 * @return neue Marken und Felder
		 */
	public static AbstractAssignableReferenceMarks createAssignableReferenceMarksSeq(	AbstractAssignableWorker assignableWorker,
																																									  IPrintUnitFacade printUnitFacade, 
																																									  PrintedMarksAssignment printedMarksAssignment,
																																									  Listenable<MeasuringMarks> measuredMarkListenable,
																																									  IPrintUnitContainerFacade printUnitContainerFacade)
	{		
			// Same as the fix variant, except that updates depend on the seq measurement flag of
			// the print unit entity instead of the fix one.
			return new AssignableReferenceMarksSeq(	assignableWorker,
																					printUnitFacade, 
																					printedMarksAssignment,
																					measuredMarkListenable,
																					printUnitContainerFacade);
	}
}
