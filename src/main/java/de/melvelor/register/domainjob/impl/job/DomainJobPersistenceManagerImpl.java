/*
 * Keeps a list of domain jobs in step with one job persistence manager. It wraps each stored Job
 * through DomainJobFactory, and unwraps DomainJobImpl objects again for save, remove and XML
 * marshalling. configure must come before any other call, since every delegating method uses the
 * persistence manager it stores; shutdown detaches that manager and drops it. When the persistence
 * manager reports a restore, the list is rebuilt first and only then are this object's own
 * restored listeners told.
 */
package de.melvelor.register.domainjob.impl.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of an DomainJobPersistenceManager.
 */
class DomainJobPersistenceManagerImpl implements DomainJobPersistenceManager
{
    /**
     * Filled only by loadJobs. getJobs hands out this very instance, not a copy, so callers
     * holding it see every later reload.
     */
    private final List<DomainJob> domainJobsList = new ArrayList<>();
    private IJobPersistenceManager persistenceManager;
    private final DefaultPropertyManager<Void> restoredPropertyManager;

    public DomainJobPersistenceManagerImpl()
    {
        restoredPropertyManager = new DefaultPropertyManager<>( DomainJobPersistenceManagerImpl.class.getSimpleName() + "-restored" );
    }

    /**
     * Reloads before firing, so listeners of getRestoredListenable already find the rebuilt list
     * when they are called.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>()
    {
        @Override
        public void changed( Void property )
        {
            loadJobs();
            restoredPropertyManager.getChangeable().change( null );
        }
    };


    @Override
    public Listenable<Void> getRestoredListenable()
    {
        return restoredPropertyManager.getListenable();
    }

    @Override
    public List<Throwable> getLoadJobsExceptions()
    {
        return persistenceManager.getLoadJobsExceptions();
    }

    @Override
    public List<DomainJob> getJobs()
    {
        return domainJobsList;
    }

    void loadJobs()
    {
        // Cleared before the persistence load, so a failing load leaves the list empty rather than
        // holding the previous jobs.
        domainJobsList.clear();
        List<Job> peristenceJobsList = persistenceManager.loadJobs();

        for ( Job job : peristenceJobsList )
        {
            DomainJob domainJob = DomainJobFactory.createDomainJob( job );
            domainJobsList.add( domainJob );
        }
    }

    @Override
    public DomainJob loadJob( int jobId ) throws PersistenceException
    {
        // Builds a new domain object on each call; the result is not added to the cached list.
        Job aJob = persistenceManager.loadJob(jobId);
        return DomainJobFactory.createDomainJob(aJob);
    }

    @Override
    public void saveJob( DomainJob job ) throws PersistenceException
    {
        // Only DomainJobImpl instances work here; any other DomainJob fails the cast with a
        // ClassCastException. The wrapped persistence Job is what gets stored.
        DomainJobImpl toSaveJob = ( DomainJobImpl ) job;
        persistenceManager.saveJob( toSaveJob.getJob() );
    }

    @Override
    public void removeJob(DomainJob job) throws PersistenceException
    {
        DomainJobImpl toRemoveJob = ( DomainJobImpl ) job;
        persistenceManager.removeJob(toRemoveJob.getJob());
    }

    void shutdown()
    {
        // The listener is removed before the reference is dropped, so later restores of the
        // persistence manager no longer reach this instance.
        persistenceManager.getRestoredListenable().removeListener( restoredListener );
        persistenceManager = null;
    }

    void configure( IJobPersistenceManager aPersistenceManger )
    {
        persistenceManager = aPersistenceManger;
        // Registers the restore listener on the new persistence manager, so a later restore
        // reloads this list without an explicit call.
        persistenceManager.getRestoredListenable().addListener( restoredListener );
    }

    @Override
    public void marshalObjectLazy( String lazyPrefix, DomainJob marshalObject, Logger lazyLogger )
    {
        DomainJobImpl marshalInstance = ( DomainJobImpl ) marshalObject;

        // The persistence Job, not the domain wrapper, is handed to the XML utility along with the
        // prefix and logger.
        XMLFileUtility.marshalObjectLazy( lazyPrefix, marshalInstance.getJob(), lazyLogger );
    }
}
