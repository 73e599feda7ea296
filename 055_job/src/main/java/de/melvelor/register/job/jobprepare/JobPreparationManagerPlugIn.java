/*
 * Wires the job preparation manager and its saver into the plug-in framework. register creates
 * both and publishes their interfaces. connect looks up the machine, the job repositories and the
 * message producer. start hands these dependencies over, starts the manager and then the saver,
 * and puts the alphabetically first job into preparation. That job comes from the job list
 * repository, or from the memory repository when the list repository is not enabled. A failure
 * there is logged and posted as an error message, but the plug-in is still marked started.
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

public class JobPreparationManagerPlugIn implements IPlugIn {

    private final Logger                      logger                 = Logger.getLogger(JobPreparationManagerPlugIn.class);

    private JobPreparationManagerImpl         jobPreparationManager;
    private JobPreparationSaverImpl           jobPreparationSaver;

    private Machine                           machine;
    private JobRepositorys                    jobRepositorys;
    private MessageProducer messageProducer;

    private boolean                           started                 = false;

    public JobPreparationManagerPlugIn() {
    }

    /**
     * Shutdown is only allowed once start has completed, so this returns the same flag as
     * isStarted.
     */
    public boolean canShutdown() {
        return started;
    }

    public boolean connect(final IQueryInterfaceManager interfaceMgr) {

        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        jobRepositorys = (JobRepositorys) interfaceMgr.queryInterface(JobRepositorys.class.getName());
        messageProducer = (MessageProducer) interfaceMgr.queryInterface(MessageProducer.class.getName());
        
        // Only the repositories and the message producer decide success; the machine is not
        // checked here.
        if (jobRepositorys != null && messageProducer != null)
            return true;

        return false;
    }

    public boolean isStarted() {
        return started;
    }

    public int register(final IRegisterInterfaceManager interfaceMgr) {

        jobPreparationManager = new JobPreparationManagerImpl();
        // Both the listen and change interfaces map to one manager instance, so readers and
        // writers share a single state property.
        interfaceMgr.registerInterface(JobPreparationManagerListen.class.getName(), jobPreparationManager);
        interfaceMgr.registerInterface(JobPreparationManagerChange.class.getName(), jobPreparationManager);

        jobPreparationSaver = new JobPreparationSaverImpl();
        interfaceMgr.registerInterface(JobPreparationSaver.class.getName(), jobPreparationSaver);

        return 52;
    }

    public void shutdown() {
        if (isStarted()) {
            // The saver stops first, removing its listener while the manager it listens to still
            // exists.
            jobPreparationSaver.shutdown();
            jobPreparationManager.shutdown();
            started = false;
        }
    }

    /**
     * Returns false without preparing anything when the repository is not ENABLED; any exception
     * from preparing propagates to start.
     */
    private boolean prepareJob(JobRepository jobRepository) throws Exception {
        boolean prepared = false;
        EnabledSupported enabledSupported = jobRepository.getEnabledSupportedListenable().readAdmitNullValue();
        if (enabledSupported.equals(EnabledSupported.ENABLED)) {

            // The collator uses the current locale, and TreeSet treats names that compare equal as
            // duplicates, so only one of those jobs is kept. For names "b" and "A", the job named
            // "A" becomes first.
            SortedSet<JobFacade> sortedJobSet = new TreeSet<JobFacade>(new Comparator<JobFacade>() {

                private Collator coll = Collator.getInstance(I18N.getInstance().getCurrentLocale());

                public int compare(JobFacade o1, JobFacade o2) {
                    return coll.compare(o1.getJob().getName(), o2.getJob().getName());
                }
            });
            sortedJobSet.addAll(jobRepository.getJobModel());
            // first() throws on an empty job model, and start's catch handles that like any other
            // failure.
            jobPreparationManager.prepare(sortedJobSet.first());
            prepared = true;
        }
        return prepared;
    }

    public void start() throws AbstractMacioException {
        jobPreparationManager.setParameter(machine.getMachineUnitRepository());
        jobPreparationManager.start();

        // The saver is started before any job is prepared, so its listener is registered before
        // the first Prepare state is published.
        jobPreparationSaver.setParameter(jobRepositorys, jobPreparationManager);
        jobPreparationSaver.start();

        JobListRepository jobListRepository = jobRepositorys.getJobListRepository();
        JobMemoryRepository jobMemoryRepository = jobRepositorys.getJobMemoryRepository();
        try {
            // The memory repository is tried only when the list repository is not enabled, and its
            // result is ignored.
            if (prepareJob(jobListRepository) == false) {
                prepareJob(jobMemoryRepository);
            }
        } catch (Exception exception) {
            logger.error("Could not set job into preparation.", exception);

            // The message is an error with a resource key and no arguments.
            Message message = new Message(MessageType.ERROR, true, "melvelor.register.job.preparation.plugin.erroronprepare", new String[0]);

            messageProducer.addMessage(message);
        }

        // The flag is set even after a failed prepare, so shutdown still releases the manager and
        // the saver.
        started = true;
    }
}
