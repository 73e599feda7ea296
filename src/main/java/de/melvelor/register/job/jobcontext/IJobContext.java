/*
 * Groups everything that belongs to one job facade: print units, printed, measured and reference
 * mark assignments, mark field assignment and containers, job attributes, machine properties, and
 * model and editor access. Two listenables report whether the context is enabled and when it is
 * updated. During job creation, a context is made by IJobContextFactory, filled with defaults and
 * disposed right away.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markfieldassignment.api.MarkfieldAssignment;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface IJobContext extends Entity {

    IPrintUnitContainerFacade getPrintUnitContainerFacade();

    PrintedMarksAssignment getPrintedMarksAssignment();

    MeasuredMarksAssignment getMeasuredMarkAssignment();

    ReferenceMarkAssignment getReferenceMarkAssignment();

    MarkfieldAssignment getMarkfieldAssignment();

    JobAttributesEntity getJobAttributesEntity();

    JobMachineProperties getJobMachineProperties();

    IJobMarkFieldContainerFacade getMarkenfeldContainerFacade();

    ModelElementAccess getModelElementAccess();

    EditorAccess getEditorAccess();

    /**
     * Gives back the facade the context was created for.
     */
    JobFacade getJobFacade();

    Listenable<Boolean> getContextEnabledListenable();

    /**
     * Update notifications carry JobContext.JobContextUpdate values.
     */
    Listenable<JobContext.JobContextUpdate> getUpdateJobContextListenable();

    /**
     * Callers that create a context are responsible for calling this once they are finished with
     * it.
     */
    void dispose();

}
