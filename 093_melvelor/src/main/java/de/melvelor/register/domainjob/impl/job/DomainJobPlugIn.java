/*
 * Publishes two domain job managers under "JOBLIST.DOMAIN" and "JOBMEMORY.DOMAIN". Once the host
 * has connected the plug-in, it binds each manager to its matching persistence manager and loads
 * that manager's jobs. The host is expected to call register, connect, start and shutdown in that
 * order. connect stores the looked-up services in fields that start then reads, and isStarted
 * records whether start completed.
 */
package de.melvelor.register.domainjob.impl.job;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;

public class DomainJobPlugIn implements IPlugIn {

	private IJobPersistenceManager jobPersistenceManagerJobList;
	private IJobPersistenceManager jobPersistenceManagerJobMemory;

	/**
	 * Created with the plug-in so register can hand out these instances before connect or start
	 * has run; start later configures these same objects.
	 */
	private DomainJobPersistenceManagerImpl domainJobPersistenceManagerJobList = new DomainJobPersistenceManagerImpl();
	private DomainJobPersistenceManagerImpl domainJobPersistenceManagerJobMemory = new DomainJobPersistenceManagerImpl();

	private boolean isStarted;
	

	private IConfigurationFacade configurationFacade;
	private MeasurementArea measurementArea;
	
	private AmrSettings amrSettings;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(
				"JOBLIST.DOMAIN",
				domainJobPersistenceManagerJobList);
		interfaceMgr.registerInterface(
				"JOBMEMORY.DOMAIN",
				domainJobPersistenceManagerJobMemory);
		return 20;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {

		// The cast is to the concrete JobPersistenceManager, so a non-null service of another type
		// throws ClassCastException here rather than making connect return false.
		jobPersistenceManagerJobList = (JobPersistenceManager)interfaceMgr.queryInterface(
				"JOBLIST.PERSISTENCE");
		jobPersistenceManagerJobMemory = (JobPersistenceManager)interfaceMgr.queryInterface(
				"JOBMEMORY.PERSISTENCE");
		
		configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
		measurementArea = (MeasurementArea) interfaceMgr.queryInterface(MeasurementArea.class.getName());
		amrSettings = (AmrSettings) interfaceMgr.queryInterface(AmrSettings.class.getName());
		
		// True only when all five lookups found a service; any single null makes connect report
		// failure.
		if (jobPersistenceManagerJobList != null && jobPersistenceManagerJobMemory != null 
				&& configurationFacade != null && measurementArea != null && amrSettings != null) {
			return true;
		}

		return false;
	}

	@Override
	public void start() throws Exception {
		// Each manager is configured before loadJobs so the load has a persistence source; an
		// exception from either load leaves isStarted false.
		domainJobPersistenceManagerJobList.configure(jobPersistenceManagerJobList);
		domainJobPersistenceManagerJobList.loadJobs();
		
		domainJobPersistenceManagerJobMemory.configure(jobPersistenceManagerJobMemory);
		domainJobPersistenceManagerJobMemory.loadJobs();
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {

		return isStarted;
	}

	@Override
	public void shutdown() {
		domainJobPersistenceManagerJobList.shutdown();
		// With the managers nulled, a further start or shutdown on this instance would throw
		// NullPointerException.
		domainJobPersistenceManagerJobList = null;
		
		domainJobPersistenceManagerJobMemory.shutdown();
		domainJobPersistenceManagerJobMemory = null;
		isStarted = false;
	}

}
