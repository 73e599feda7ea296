/*
 * Wires together the full set of job repository commands for one repository and returns them
 * wrapped in a JobRepositoryCommandsManager. One facade map and one job-model-changed property
 * manager are passed to many of the commands. State changes therefore travel between them: an add
 * or delete through one command fires an event that others use to recompute their enabled state.
 * Construction order follows the constructor dependencies, so a command that another needs is
 * always built first.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.DefaultValuePopulator;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.JobNameCreator;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.persistence.IJobPersistenceManager;

import java.util.Map;

public class JobRepositoryCommandsFactory
{
  /**
   * Create commands for job repository.
   * 
   * @param jobRepositorySource
   * @param supportedSaveJobCommandListenable
   * @param supportedAddJobCommandListenable
   * @param supportedRemoveJobCommandListenable
   * @param maxEntriesListenable
   * @param minEntriesListenable
   * @param jobModelChangedPropertyManager
   * @param jobFacadeMap
   * @param jobFacadeBuilder
   * @param jobNameCreator
   * @param defaultValuePopulator
   * @param jobContextFactory
   * @param persistencyManager
   * @return
   */
  public static JobRepositoryCommandsManager createRepositoryCommands(
      final JobRepositorys.JobRepositorySource jobRepositorySource,final Listenable<Boolean> supportedSaveJobCommandListenable,
      final Listenable<Boolean> supportedAddJobCommandListenable,
      final Listenable<Boolean> supportedRemoveJobCommandListenable,final Listenable<Integer> maxEntriesListenable,
      final Listenable<Integer> minEntriesListenable,
      final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
      final Map<Integer,JobFacade> jobFacadeMap,final JobFacadeBuilder jobFacadeBuilder,
      final JobNameCreator jobNameCreator,final DefaultValuePopulator defaultValuePopulator,
      final IJobContextFactory jobContextFactory,final IJobPersistenceManager persistencyManager)
  {
    /*
     * Create commands
     */

    GetNextIdJobCommandImpl getNextIdJobCommand=new GetNextIdJobCommandImpl(jobFacadeMap);

    // Built before the insert and create-new commands because both persist through it.
    SaveJobCommandImpl saveJobCommand=new SaveJobCommandImpl(jobRepositorySource,
        supportedSaveJobCommandListenable,persistencyManager,jobModelChangedPropertyManager,jobFacadeMap,
        jobFacadeBuilder);

    // Its name checks read the same map that the insert command locks and writes.
    ExistJobNameCommandImpl existJobNameCommand=new ExistJobNameCommandImpl(jobFacadeMap);

    InsertJobCommandImpl insertJobCommand=new InsertJobCommandImpl(jobRepositorySource,
        jobModelChangedPropertyManager,maxEntriesListenable,jobFacadeMap,jobFacadeBuilder,existJobNameCommand,
        saveJobCommand);

    // Receives the insert command's enabled listenable, so the add command's state can follow the
    // insert command's size-based state as well as its own supported flag.
    AddJobCommandImpl addJobCommand=new AddJobCommandImpl(supportedAddJobCommandListenable,
        insertJobCommand.getEnabledSupported(),jobModelChangedPropertyManager,insertJobCommand);

    // The add-supported flag governs three commands: add, copy, and create-new.
    CopyJobCommandImpl copyJobCommand=new CopyJobCommandImpl(jobRepositorySource,supportedAddJobCommandListenable,
        jobFacadeBuilder,jobNameCreator,getNextIdJobCommand);

    DeleteJobCommandImpl deleteJobCommand=new DeleteJobCommandImpl(jobRepositorySource,jobFacadeMap,
        jobModelChangedPropertyManager,persistencyManager);

    // Only the remove command receives minEntries, just as only the insert and create-new commands
    // receive maxEntries.
    RemoveJobCommandImpl removeJobCommand=new RemoveJobCommandImpl(supportedRemoveJobCommandListenable,
        minEntriesListenable,jobFacadeMap,jobModelChangedPropertyManager,deleteJobCommand);

    // Takes the same supported flag and maxEntries as the add path, plus the shared id and save
    // commands, so created and inserted jobs compete for the same limit and id space.
    CreateNewJobCommandImpl createNewJobCommand=new CreateNewJobCommandImpl(supportedAddJobCommandListenable,
        maxEntriesListenable,jobModelChangedPropertyManager,jobFacadeMap,jobFacadeBuilder,defaultValuePopulator,
        jobContextFactory,getNextIdJobCommand,saveJobCommand);

    // Every command built above is handed over; the delete command is passed directly as well as
    // inside the remove command.
    JobRepositoryCommandsImpl jobRepositoryCommands=new JobRepositoryCommandsImpl(getNextIdJobCommand,
        existJobNameCommand,insertJobCommand,addJobCommand,createNewJobCommand,copyJobCommand,deleteJobCommand,
        removeJobCommand,saveJobCommand);

    JobRepositoryCommandsManager jobRepositoryCommandsManager=new JobRepositoryCommandsManager(
        jobRepositoryCommands);

    return jobRepositoryCommandsManager;
  }
}
