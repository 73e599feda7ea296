/*
 * Contract for one job's working context: its print-unit and Markenfeld containers, job
 * attributes, machine properties, model and editor access and the bound job, plus control over the
 * length-side register adjustment strategy, an enabled flag and disposal.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.LengthSideRegisterControlAdjustment;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface IJobContext {
  IPrintUnitContainerFacade getPrintUnitContainerFacade();
  
  JobAttributes getJobAttributes();
  
  JobMachineProperties getJobMachineProperties();
  
  IMarkenfeldContainerFacade getMarkenfeldContainerFacade();
  
  ModelElementAccess getModelElementAccess();
  
  EditorAccess getEditorAccess();
  
  JobFacade getJobFacade();
  
  void setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy strategy);
  
  /**
   * Returns to the strategy that was in effect before the last set call.
   */
  void restoreRegisterControlAdjustmentStrategy();

  Listenable<Boolean> getContextEnabledListenable();
  
  void dispose();
}
