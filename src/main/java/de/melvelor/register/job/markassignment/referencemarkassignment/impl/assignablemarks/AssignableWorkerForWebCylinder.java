/*
 * Handles the WEB_CYLINDER measuring method in the worker chain. It scans every partial mark field
 * of the job. It offers a field to the adder only when at least one sensor of this print unit
 * measures that field. The adder then decides which of the field's marks are assignable. Any other
 * method goes to the successor, or yields false if there is none.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignmentUtil;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.machine.measuring.MeasuringMethod;

/**
 * {@link AbstractAssignableWorker} implementation for {@link MeasuringMethod#WEB_CYLINDER}.
 * 
 */
class AssignableWorkerForWebCylinder extends AbstractAssignableWorker {

    /**
     * The print unit whose sensors are checked against each mark field; it is fixed at
     * construction.
     */
    private final IPrintUnitFacade printUnit;
    private final MarkAssignmentUtil markAssignmentUtil;
    private final IJobMarkFieldContainerFacade jobMarkfieldContainer;

    public AssignableWorkerForWebCylinder(final IPrintUnitFacade printUnit,
                                          final IJobMarkFieldContainerFacade jobMarkfieldContainer,
                                          final MarkAssignmentUtil markAssignmentUtil,
                                          final AbstractAssignableWorker successor) {
        super(successor);
        this.printUnit = printUnit;
        this.jobMarkfieldContainer = jobMarkfieldContainer;
        this.markAssignmentUtil = markAssignmentUtil;
    }

    @Override
    boolean determineAssignableReferenceMarks(final MeasuringMethod measuringMethod,
                                              final MarkfieldAdderDelegate markfieldAdderDelegate,
                                              final Listenable<MeasuringMarks> measuredMarkListenable,
                                              final IPrintUnitFacade fixColourPrintUnitFacade) {
        // The null check comes first, so equals is never called on a null method.
        if(measuringMethod != null && measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)) {
            for(IPartialMarkFieldFacade markfieldFacade : jobMarkfieldContainer.getPartialMarkFields()) {
                // Fields that no sensor of this print unit measures are never offered, so their
                // marks can't become reference marks here.
                if(markAssignmentUtil.isAtLeastOneSensorMeasuringPartialMarkField(printUnit, markfieldFacade)) {
                    // The fix-colour print unit is passed through unchanged; the adder uses its
                    // index to decide which printing units qualify.
                    markfieldAdderDelegate.add(markfieldFacade, fixColourPrintUnitFacade);
                }
            }
            // True is returned even when no field was added, because the method was handled and
            // later workers must not run.
            return true;
        }
        // Methods other than WEB_CYLINDER are forwarded with all arguments unchanged.
        return (super.getSuccessor() == null) ? false : super.getSuccessor()
                .determineAssignableReferenceMarks(measuringMethod, markfieldAdderDelegate, measuredMarkListenable,
                                                   fixColourPrintUnitFacade);
    }
}
