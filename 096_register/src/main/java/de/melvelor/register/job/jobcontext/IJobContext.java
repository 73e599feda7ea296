/*
 * Declares read access to one job's working state: its job facade and attributes, the mark and
 * markfield assignments, machine units and properties, and the model and editor access objects. A
 * context also carries two listenables, one for context updates and one for a changed job facade.
 * It lets callers set the register control adjustment strategy and restore it, and it is released
 * through dispose.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.entity.Entity;
import de.melvelor.register.job.api.JobAttributes;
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

	JobAttributes getJobAttributes();

	JobMachineProperties getJobMachineProperties();

	IJobMarkFieldContainerFacade getMarkenfeldContainerFacade();

	ModelElementAccess getModelElementAccess();

	EditorAccess getEditorAccess();

	JobFacade getJobFacade();

	void setRegisterControlAdjustmentStrategy(final LengthSideRegisterControlAdjustment.AdjustmentStrategy adjustmentStrategy);

	void restoreRegisterControlAdjustmentStrategy();

	/**
	 * The update type is nested in the JobContext class, so this interface depends on that
	 * implementation class.
	 */
	Listenable<JobContext.JobContextUpdate> getUpdateJobContextListenable();

	void dispose();

	Listenable<Boolean> getJobFacadeChangedListenable();

}
