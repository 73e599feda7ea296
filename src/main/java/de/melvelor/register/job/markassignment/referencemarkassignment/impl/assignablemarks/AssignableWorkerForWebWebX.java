/*
 * Handles the WEB_WEB_1 and WEB_WEB_2 measuring methods in the worker chain. It reads the current
 * measuring marks from the listenable. Only the mark field of the first measuring mark is passed
 * to the adder. Other methods are forwarded to the successor, and false is returned when there is
 * none.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.List;

/**
 * {@link AbstractAssignableWorker} implementation for {@link MeasuringMethod#WEB_WEB_1} and
 * {@link MeasuringMethod#WEB_WEB_2}.
 * 
 */
class AssignableWorkerForWebWebX extends AbstractAssignableWorker {

    /**
     * Kept only for the text returned by toString.
     */
    private final IPrintUnitFacade printUnit;

    public AssignableWorkerForWebWebX(final IPrintUnitFacade printUnit,
                                      final AbstractAssignableWorker successor) {
        super(successor);
        this.printUnit = printUnit;
    }

    @Override
    boolean determineAssignableReferenceMarks(final MeasuringMethod measuringMethod,
                                              final MarkfieldAdderDelegate markfieldAdderDelegate,
                                              final Listenable<MeasuringMarks> measuredMarkListenable,
                                              final IPrintUnitFacade fixColourPrintUnitFacade) {
        // Both variants get the same treatment; the null check prevents calling equals on a null
        // method.
        if(measuringMethod != null && (measuringMethod.equals(MeasuringMethod.WEB_WEB_1) || measuringMethod
                .equals(MeasuringMethod.WEB_WEB_2))) {
            // Only the mark field of the first measuring mark is offered; the adder filters
            // the non assignable marks:
            List<IMark> measuringMarksList = measuredMarkListenable.<MeasuringMarks> readAdmitNullValue()
                    .getMeasuringMarks();
            // With no measuring marks nothing is offered, but the method still counts as handled.
            if(!measuringMarksList.isEmpty()) {
                // get(0) is reached only after the emptiness check, so an empty list never throws
                // here.
                markfieldAdderDelegate.add(measuringMarksList.get(0).getMarkFieldFacade(), fixColourPrintUnitFacade);
            }
            // True stops the chain even if the adder rejected the field, for example because it
            // has no marks.
            return true;
        }
        return (super.getSuccessor() == null) ? false : super.getSuccessor()
                .determineAssignableReferenceMarks(measuringMethod, markfieldAdderDelegate, measuredMarkListenable,
                                                   fixColourPrintUnitFacade);
    }

    /**
     * Includes the print unit index, so log output can tell apart the workers of different print
     * units.
     */
    @Override
    public String toString() {
        return AssignableWorkerForWebWebX.class.getSimpleName() + "[" + printUnit.getIndex() + "]";
    }

}
