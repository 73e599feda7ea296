/*
 * Plug-in that publishes the job preparation manager and saver and, on start, puts one job into
 * preparation. The lifecycle order is register, then connect, then start. register creates both
 * objects and registers them under their interfaces. connect looks up the machine, the job
 * repositories and the message producer. start hands these over, starts both objects, then
 * prepares the alphabetically first job of the job list repository, or of the memory repository
 * when the list repository is not enabled. A preparation failure is logged and reported as an
 * error message, and the plug-in still counts as started.
 */
package de.melvelor.register.job.jobprepare;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.api.Machine;
import de.macio.commons.exceptions.AbstractMacioException;
import de.melvelor.commons.i18n.I18N;

import java.text.Collator;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * JobPreparationManagerPlugIn.
 */
public class JobPreparationManagerPlugIn implements IPlugIn {

   private final Logger logger = Logger.getLogger(JobPreparationManagerPlugIn.class);

   /**
    * Created in register, configured and started in start, stopped in shutdown.
    */
   private JobPreparationManagerImpl jobPreparationManager;

   private JobPreparationSaverImpl jobPreparationSaver;

   private Machine machine;

   private JobRepositorys jobRepositorys;

   private MessageProducer messageProducer;

   /**
    * Set only at the end of start and cleared by shutdown, so canShutdown is true only between the
    * two.
    */
   private boolean started = false;

   /** {@inheritDoc} */
   public boolean canShutdown() {
      return started;
   }

   /** {@inheritDoc} */
   public boolean connect(final IQueryInterfaceManager interfaceMgr) {
      // Each dependency is looked up by its interface's class name and cast.
      machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
      jobRepositorys = (JobRepositorys) interfaceMgr.queryInterface(JobRepositorys.class.getName());
      messageProducer = (MessageProducer) interfaceMgr.queryInterface(MessageProducer.class.getName());

      // The machine, job repositories and message producer are all required; machine is read by
      // start.
      if ((machine == null) || (jobRepositorys == null) || (messageProducer == null)) {
         return false;
      } else {
         return true;
      }
   }

   /** {@inheritDoc} */
   public boolean isStarted() {
      return started;
   }

   /** {@inheritDoc} */
   public int register(final IRegisterInterfaceManager interfaceMgr) {
      // The same instance is registered as both JobPreparationManagerListen and
      // JobPreparationManagerChange, so listeners see exactly the state that changers set.
      jobPreparationManager = new JobPreparationManagerImpl();
      interfaceMgr.registerInterface(JobPreparationManagerListen.class.getName(), jobPreparationManager);
      interfaceMgr.registerInterface(JobPreparationManagerChange.class.getName(), jobPreparationManager);

      jobPreparationSaver = new JobPreparationSaverImpl();
      interfaceMgr.registerInterface(JobPreparationSaver.class.getName(), jobPreparationSaver);

      return 54;
   }

   /** {@inheritDoc} */
   public void shutdown() {
      // A no-op before start. The saver is stopped before the manager it was given.
      if (isStarted()) {
         jobPreparationSaver.shutdown();
         jobPreparationManager.shutdown();
         started = false;
      }
   }

   /**
    * Sort the job set and process the first job in the set.
    * 
    * @param jobRepository
    *           The job repository.
    * @return Returns <code>true</code> if a job was prepared,
    *         <code>false</code> otherwise.
    * @throws Exception
    *            if a exception occures in the preparation process.
    */
   private boolean prepareJob(final JobRepository jobRepository) throws Exception {
      boolean prepared = false;

      final EnabledSupported enabledSupported =
         (EnabledSupported) jobRepository.getEnabledSupportedListenable().readAdmitNullValue();

      // Only an ENABLED repository is used; otherwise the method returns false and the caller may
      // try another repository.
      if (enabledSupported.equals(EnabledSupported.ENABLED)) {
         // Jobs are ordered by name with a collator for the current I18N locale. Names the
         // collator rates equal collapse into one entry, and the first one added is kept.
         final SortedSet<JobFacade> sortedJobSet =
            new TreeSet<JobFacade>(new Comparator<JobFacade>() {
               private Collator coll =
                  Collator.getInstance(I18N.getInstance().getCurrentLocale());

               /** {@inheritDoc} */
               public int compare(final JobFacade o1,
                  final JobFacade o2) {

                  return coll.compare(o1.getJob().getName(), o2.getJob().getName());
               }
            });

         sortedJobSet.addAll(jobRepository.getJobModel());

         // first() throws NoSuchElementException for an empty repository. start catches that and
         // reports it like any other preparation failure.
         jobPreparationManager.prepare(sortedJobSet.first());
         prepared = true;
      }

      return prepared;
   }

   /** {@inheritDoc} */
   public void start() throws AbstractMacioException {
      // setParameter must come before any prepare call, because prepare reads the machine unit
      // repository.
      jobPreparationManager.setParameter(machine.getMachineUnitRepository());
      jobPreparationManager.start();

      jobPreparationSaver.setParameter(jobRepositorys, jobPreparationManager);
      jobPreparationSaver.start();

      final JobListRepository jobListRepository = jobRepositorys.getJobListRepository();
      final JobMemoryRepository jobMemoryRepository = jobRepositorys.getJobMemoryRepository();

      try {
         // Main job list priority...
         if (!prepareJob(jobListRepository)) {
            prepareJob(jobMemoryRepository);
         }
      } catch (final Exception exception) {
         logger.error("Could not set job into preparation.", exception);

         // The message has no arguments, and the boolean and the key are passed as they stand.
         final Message message =
            new Message(MessageType.ERROR, true, "melvelor.register.job.preparation.plugin.erroronprepare",
               new String[0]);
         messageProducer.addMessage(message);
      }

      // Set even when preparation failed, so shutdown still stops the manager and the saver.
      started = true;
   }
}
