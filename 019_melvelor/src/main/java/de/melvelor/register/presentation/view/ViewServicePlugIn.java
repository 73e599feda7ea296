/*
 * Plug-in that wires the view service and the job-repository switching into the plug-in framework.
 * connect looks up four services and succeeds only if all are found. register publishes
 * viewService. start builds the shared enabled/supported objects, hands them to both handlers and
 * the view service, and starts the connector. shutdown stops the connector and the view instances.
 * start depends on the fields that connect fills.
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

import java.util.ArrayList;
import java.util.List;

public class ViewServicePlugIn implements IPlugIn {
	private boolean isStarted = false;
	private final ViewServiceImpl viewService = new ViewServiceImpl();
	private final JobRepositoriesConnector jobRepositoriesConnector = new JobRepositoriesConnector();
	
	private final StandardJobRepositoriesHandler standardJobRepositoriesHandler = new StandardJobRepositoriesHandler();
	private final EJCJobRepositoriesHandler ejcJobRepositoriesHandler = new EJCJobRepositoriesHandler();
	
	private final List<ViewInstance> viewInstanceList = new ArrayList<ViewInstance>();

	private IAccountingService accountingService;
	private MenuManager menuManager;
	private HmiExternalJobControl hmiExternalJobControl;
	private JobRepositorys jobRepositories;

	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		accountingService = (IAccountingService) interfaceManager
				.queryInterface(IAccountingService.NAME);
		
		menuManager = (MenuManager) interfaceManager
				.queryInterface(MenuManager.class.getName());
		
		hmiExternalJobControl = (HmiExternalJobControl) interfaceManager.queryInterface
				(HmiExternalJobControl.class.getName());
		
		jobRepositories = (JobRepositorys) interfaceManager
				.queryInterface(JobRepositorys.class.getName());
		
		// Any failed lookup leaves its field null and makes connect return false.
		return accountingService != null && menuManager != null && hmiExternalJobControl != null
				&& jobRepositories != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Publishes viewService under ViewService's class name and returns the fixed value 99 to
		// the framework.
		int priority = 99;

		interfaceMgr.registerInterface(ViewService.class.getName(), viewService);
		
		return priority;
	}

	@Override
	public void shutdown() {
		// The stop steps run only after a successful start; the flag is cleared regardless, so a
		// second call skips them.
		if (isStarted) {
			jobRepositoriesConnector.shutdown();
			
			for (ViewInstance viewInstance : viewInstanceList) {
				viewInstance.shutdown();
			}
		}

		isStarted = false;
	}

	@Override
	public void start() throws Exception {
		// One flag object for the job list repository and one for the job memory repository; the
		// same two instances go into the view service's aggregate and to both handlers, so all of
		// them share these objects.
		JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds = 
				new JobRepositoryEnabledSupportedsImpl();
		
		JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds =
				new JobRepositoryEnabledSupportedsImpl();
		
		JobRepositoriesEnabledSupportedsImpl jobRepositoriesEnabledSupporteds =
				new JobRepositoriesEnabledSupportedsImpl(jobListRepositoryEnableSupporteds,
						jobMemoryRepositoryEnableSupporteds);
		
		viewService.setJobRepositoriesEnabledSupporteds(jobRepositoriesEnabledSupporteds);
		
		standardJobRepositoriesHandler.setParameter(jobRepositories,
				jobListRepositoryEnableSupporteds, jobMemoryRepositoryEnableSupporteds);
		
		ejcJobRepositoriesHandler.setParameter(jobRepositories,
				jobListRepositoryEnableSupporteds,
				jobMemoryRepositoryEnableSupporteds);
		
		jobRepositoriesConnector.setParameter(accountingService, menuManager,
				hmiExternalJobControl, standardJobRepositoriesHandler,
				ejcJobRepositoriesHandler);
		
		// The connector must be parameterized before start, which immediately connects one
		// handler.
		jobRepositoriesConnector.start();
		
		// Set last, so an exception thrown above leaves the plug-in not started and shutdown skips
		// the stop steps.
		isStarted = true;
	}
}
