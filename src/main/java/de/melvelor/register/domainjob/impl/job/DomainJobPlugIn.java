/*
 * Plug-in that provides two domain job persistence managers, one for the job list and one for the
 * job memory, each over its matching persistence manager from the plug-in engine. The calls build
 * on each other. register publishes both managers, connect fetches the two persistence managers
 * and three configuration services, start binds each domain manager to its persistence manager and
 * loads its jobs, and shutdown releases them. Until start has run, the published managers hold
 * empty job lists.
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

/**
 * plugin for DomainJob instances
 */
public class DomainJobPlugIn implements IPlugIn
{
    private IJobPersistenceManager jobPersistenceManagerJobList;
    private IJobPersistenceManager jobPersistenceManagerJobMemory;

    /**
     * Created together with the plug-in, so register can publish them before connect and start
     * have run.
     */
    private DomainJobPersistenceManagerImpl domainJobPersistenceManagerJobList = new DomainJobPersistenceManagerImpl();
    private DomainJobPersistenceManagerImpl domainJobPersistenceManagerJobMemory = new DomainJobPersistenceManagerImpl();

    private boolean isStarted;
    private IConfigurationFacade configurationFacade;
    private MeasurementArea measurementArea;
    private AmrSettings amrSettings;

    /**
     * Registers the domain job persistence managers for the job list and the job memory
     * in the interface manager.
     *
     * @param interfaceMgr
     *            The interface manager of the plug-in engine.
     *
     * @return An int that indicates the start priority of the plug-in service.
     */
    @Override
    public int register( IRegisterInterfaceManager interfaceMgr )
    {
        // Published under these keys before any jobs are loaded. Consumers get the same instances
        // that start fills later.
        interfaceMgr.registerInterface( "JOBLIST.DOMAIN", domainJobPersistenceManagerJobList );
        interfaceMgr.registerInterface( "JOBMEMORY.DOMAIN", domainJobPersistenceManagerJobMemory );
        return START_LEVEL_DOMAIN;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
     */
    @Override
    public boolean connect( IQueryInterfaceManager interfaceMgr )
    {
        // Looked up by string key and cast to JobPersistenceManager. A lookup that found nothing
        // leaves null, which the check below catches.
        jobPersistenceManagerJobList = ( JobPersistenceManager ) interfaceMgr.queryInterface("JOBLIST.PERSISTENCE");
        jobPersistenceManagerJobMemory = ( JobPersistenceManager ) interfaceMgr.queryInterface("JOBMEMORY.PERSISTENCE");

        configurationFacade = ( IConfigurationFacade ) interfaceMgr.queryInterface( IConfigurationFacade.class.getName() );
        measurementArea = ( MeasurementArea ) interfaceMgr.queryInterface( MeasurementArea.class.getName() );
        amrSettings = ( AmrSettings ) interfaceMgr.queryInterface( AmrSettings.class.getName() );

        // If any of the five lookups found nothing, connect returns false. start relies on both
        // persistence managers being set.
        if ( jobPersistenceManagerJobList == null || jobPersistenceManagerJobMemory == null || configurationFacade == null || measurementArea == null
                || amrSettings == null )
            return false;

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
     */
    @Override
    public void start() throws Exception
    {
        // configure must come before loadJobs, because loadJobs reads from the persistence manager
        // that configure stores. configure also hooks up the restore listener.
        domainJobPersistenceManagerJobList.configure(jobPersistenceManagerJobList);
        domainJobPersistenceManagerJobList.loadJobs();

        domainJobPersistenceManagerJobMemory.configure(jobPersistenceManagerJobMemory);
        domainJobPersistenceManagerJobMemory.loadJobs();

        // Set only after both lists are loaded, so an exception in either load leaves the plug-in
        // reported as not started.
        isStarted = true;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
     */
    @Override
    public boolean isStarted()
    {
        return isStarted;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
     */
    @Override
    public boolean canShutdown()
    {
        // Shutdown is offered only once start has completed.
        return isStarted;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
     */
    @Override
    public void shutdown()
    {
        // The guard makes a second shutdown, or one without a prior start, do nothing. After it,
        // both domain manager fields are null.
        if ( isStarted() )
        {
            domainJobPersistenceManagerJobList.shutdown();
            domainJobPersistenceManagerJobList = null;
            domainJobPersistenceManagerJobMemory.shutdown();
            domainJobPersistenceManagerJobMemory = null;
            isStarted = false;
        }
    }
}
