/*
 * Plug-in that wires the view service to the job repositories. connect looks up four services,
 * start builds the enablement objects shared by the view service and both handlers and starts the
 * connector, and shutdown stops the connector again. The view service is registered in register
 * but returns null until start has run.
 */
package de.melvelor.register.presentation.view;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupportedsImpl;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupportedsImpl;
import de.melvelor.register.presentation.view.externaljobcontrol.form.jobmanager.StandardJobRepositoriesHandler;
import de.melvelor.register.presentation.view.standard.form.jobmanager.EJCJobRepositoriesHandler;

public class ViewServicePlugIn implements IPlugIn {

   private boolean isStarted = false;

   private final ViewServiceImpl viewService = new ViewServiceImpl();

   private final JobRepositoriesConnector jobRepositoriesConnector = new JobRepositoriesConnector();

   private final StandardJobRepositoriesHandler standardJobRepositoriesHandler = new StandardJobRepositoriesHandler();

   private final EJCJobRepositoriesHandler ejcJobRepositoriesHandler = new EJCJobRepositoriesHandler();

   private IAccountingService accountingService;

   private MenuManager menuManager;

   private HmiExternalJobControl hmiExternalJobControl;

   private JobRepositorys jobRepositories;

   /**
    * Shutdown is allowed only once start has completed.
    */
   @Override
   public boolean canShutdown() {
      return isStarted();
   }

   @Override
   public boolean connect(final IQueryInterfaceManager interfaceManager) {
      // All four lookups run even if one fails; connect reports false when any is null, and start
      // relies on these fields.
      this.accountingService = (IAccountingService) interfaceManager.queryInterface(IAccountingService.NAME);
      this.menuManager = (MenuManager) interfaceManager.queryInterface(MenuManager.class.getName());
      this.hmiExternalJobControl = (HmiExternalJobControl) interfaceManager.queryInterface(HmiExternalJobControl.class.getName());
      this.jobRepositories = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
      return ((this.accountingService != null)
               && (this.menuManager != null)
               && (this.hmiExternalJobControl != null)
               && (this.jobRepositories != null));
   }

   @Override
   public boolean isStarted() {
      return this.isStarted;
   }

   @Override
   public int register(final IRegisterInterfaceManager interfaceMgr) {
      // Registered before start, so clients calling getJobRepositoriesEnabledSupporteds at this
      // point receive null.
      interfaceMgr.registerInterface(ViewService.class.getName(), this.viewService);
      return 99;
   }

   @Override
   public void shutdown() {
      // The guard keeps a shutdown without a completed start from reaching the connector, whose
      // fields are set only in start.
      if (isStarted) {
         jobRepositoriesConnector.shutdown();
      }
      this.isStarted = false;
   }

   @Override
   public void start() throws Exception {
      // One object for the job list and one for job memory; the same two go to the view service
      // wrapper and to both handlers, so the view exposes exactly the objects the handlers
      // receive.
      final JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds = new JobRepositoryEnabledSupportedsImpl();
      final JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds = new JobRepositoryEnabledSupportedsImpl();
      final JobRepositoriesEnabledSupportedsImpl jobRepositoriesEnabledSupporteds = new JobRepositoriesEnabledSupportedsImpl(jobListRepositoryEnableSupporteds, jobMemoryRepositoryEnableSupporteds);

      this.viewService.setJobRepositoriesEnabledSupporteds(jobRepositoriesEnabledSupporteds);
      this.standardJobRepositoriesHandler.setParameter(this.jobRepositories, jobListRepositoryEnableSupporteds, jobMemoryRepositoryEnableSupporteds);
      this.ejcJobRepositoriesHandler.setParameter(this.jobRepositories, jobListRepositoryEnableSupporteds, jobMemoryRepositoryEnableSupporteds);
      // The handlers are passed in only after their own parameters are set, since the connector's
      // start connects one of them immediately.
      this.jobRepositoriesConnector.setParameter(this.accountingService, this.menuManager, this.hmiExternalJobControl, standardJobRepositoriesHandler, ejcJobRepositoriesHandler);
      // If the connector's start throws, isStarted stays false and a later shutdown skips the
      // connector.
      this.jobRepositoriesConnector.start();
      this.isStarted = true;
   }

}
