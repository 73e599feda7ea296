/*
 * Builds the chain of responsibility that decides which mark fields are offered for reference mark
 * assignment. A request first reaches the missing-method worker, then the WEB_WEB worker, then the
 * web-cylinder worker. Each worker either handles the measuring method or passes the request on to
 * its successor.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignmentUtil;

/**
 * <p>
 * Factory for {@link AbstractAssignableWorker}.
 * </p>
 * 
 */
public class AssignableWorkerFactory {

    public static AbstractAssignableWorker createAssignableWorker(final IPrintUnitFacade printUnit,
                                                                  final IJobMarkFieldContainerFacade jobMarkenfeldContainerFacade,
                                                                  final MarkAssignmentUtil markAssignmentUtil) {
        // Last link in the chain; its successor is null, so a measuring method that no worker
        // matches ends with false.
        AssignableWorkerForWebCylinder workerWC = new AssignableWorkerForWebCylinder(printUnit,
                                                                                     jobMarkenfeldContainerFacade,
                                                                                     markAssignmentUtil, null);
        AssignableWorkerForWebWebX workerWWX = new AssignableWorkerForWebWebX(printUnit, workerWC);
        // Head of the chain, so a null measuring method is caught before any other worker runs.
        AssignableWorkerForMissingMeasuringMethod worker = new AssignableWorkerForMissingMeasuringMethod(workerWWX);
        return worker;
    }

}
