/*
 * Fallback link of the worker chain. For a null measuring method it reports the request as handled
 * but offers no mark field at all. Any other method is passed on unchanged to the successor.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.machine.measuring.MeasuringMethod;

/**
 * Fallback AssignableWorker if no other Worker fits.
 * 
 */
class AssignableWorkerForMissingMeasuringMethod extends AbstractAssignableWorker {

    public AssignableWorkerForMissingMeasuringMethod(final AbstractAssignableWorker successor) {
        super(successor);
    }

    @Override
    boolean determineAssignableReferenceMarks(final MeasuringMethod measuringMethod,
                                              final MarkfieldAdderDelegate markfieldAdderDelegate,
                                              final Listenable<MeasuringMarks> measuredMarkListenable,
                                              final IPrintUnitFacade fixColourPrintUnitFacade) {
        // Returning true without calling the adder leaves the assignable collections empty; the
        // null check also keeps the later workers from seeing a null method.
        if(measuringMethod == null) {
            return true;
        }
        // Without a successor the method counts as unhandled, so the caller gets false.
        return (super.getSuccessor() == null) ? false : super.getSuccessor()
                .determineAssignableReferenceMarks(measuringMethod, markfieldAdderDelegate, measuredMarkListenable,
                                                   fixColourPrintUnitFacade);
    }
}
