package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.properties.JobPrintUnitProperties;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldContainerFacade;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Interface of the job context where the model editor is working on / edit the job/model etc. or where the
 * operator is working in production mode.
 */
public interface IJobContext {
    /**
     * The print unit container facade and the mark field container facade refer to each other, so
     * changes made through one are visible through the other.
     */
    IPrintUnitContainerFacade getPrintUnitContainerFacade();

    JobAttributes getJobAttributes();

    JobMachineProperties getJobMachineProperties();

    IMarkenfeldContainerFacade getMarkenfeldContainerFacade();

    ModelElementAccess getModelElementAccess();

    EditorAccess getEditorAccess();

    /**
     * In JobContext this is null until the first init has run, so callers may see null before a
     * job is set.
     */
    JobFacade getJobFacade();

    /**
     * Set new strategy for length side register adjustment.
     * 
     * @param strategy
     */
    void setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy strategy);

    /**
     * Set old strategy for length side register adjustment again.
     */
    void restoreRegisterControlAdjustmentStrategy();

    /**
     * Listenable telling whether this job context is enabled.
     */
    Listenable<Boolean> getContextEnabledListenable();

    /**
     * In JobContext, machine properties are only released after an init has completed.
     */
    void dispose();

    JobPrintUnitProperties getPrintUnitProperties();
}
