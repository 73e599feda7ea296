/*
 * Plugs the view service into the framework and wires the job repository handlers behind it.
 * connect looks up the accounting, external job control and job repository services, and register
 * publishes the view service. start builds the shared enabled/supported objects and starts the
 * connector, reading the fields that connect set. isStarted becomes true only at the end of start,
 * and it gates both canShutdown and the connector shutdown.
 */
package de.melvelor.register.presentation.view;

import de.melvelor.framework.core.accounting.IAccountingService;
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
	private HmiExternalJobControl hmiExternalJobControl;
	private JobRepositorys jobRepositories;
	
	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		accountingService = (IAccountingService)interfaceManager.queryInterface(IAccountingService.class.getName());
		hmiExternalJobControl = (HmiExternalJobControl)interfaceManager.queryInterface(HmiExternalJobControl.class.getName());
		jobRepositories = (JobRepositorys)interfaceManager.queryInterface(JobRepositorys.class.getName());
		// Succeeds only if all three lookups return non-null. The fields keep whatever was
		// returned either way.
		return (accountingService != null && hmiExternalJobControl != null && jobRepositories != null);
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(ViewService.class.getName(), viewService);
		return 99;
	}

	@Override
	public void shutdown() {
		// A start that threw before its last line leaves isStarted false, so the connector is not
		// shut down in that case.
		if (isStarted) {
			jobRepositoriesConnector.shutdown();
		}
		isStarted = false;
	}

	@Override
	public void start() throws Exception {
		
		// One instance is for the list repository and one for the memory repository. The same two
		// objects go to the view service and to both handlers, so whichever handler is connected
		// writes into the properties the view service exposes.
		final JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds = new JobRepositoryEnabledSupportedsImpl();
		final JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds = new JobRepositoryEnabledSupportedsImpl();
		
		final JobRepositoriesEnabledSupportedsImpl jobRepositoriesEnabledSupporteds = new JobRepositoriesEnabledSupportedsImpl(
				jobListRepositoryEnableSupporteds, jobMemoryRepositoryEnableSupporteds);
		viewService.setJobRepositoriesEnabledSupporteds(jobRepositoriesEnabledSupporteds);
		
		standardJobRepositoriesHandler.setParameter(jobRepositories, jobListRepositoryEnableSupporteds, jobMemoryRepositoryEnableSupporteds);
		ejcJobRepositoriesHandler.setParameter(jobListRepositoryEnableSupporteds, jobMemoryRepositoryEnableSupporteds);
		
		// The connector gets its services and handlers before start, because start registers the
		// login listener whose callback uses them.
		jobRepositoriesConnector.setParameter(accountingService, hmiExternalJobControl, standardJobRepositoriesHandler, ejcJobRepositoriesHandler);
		jobRepositoriesConnector.start();
		
		isStarted = true;
	}
}
