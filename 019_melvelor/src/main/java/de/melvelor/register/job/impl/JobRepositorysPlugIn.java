/*
 * Connects the job repositories to the plug-in framework and runs their lifecycle. connect looks
 * up collaborating services by key and reports success only when ten of them are present. register
 * publishes the activator and the JobRepositorys object, whose repositories are still unset at
 * that point. start parametrizes and starts the activator, builds the list and memory repositories
 * on separate persistence directories ("jobs" and "jobsCentral" under the data path), hands both
 * to the JobRepositorys object and makes sure the active repository holds a job. start reads the
 * fields that connect sets, so connect must run first.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldContainer;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositoryActivator;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.JobPersistenceManager;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.register.persistence.parameter.Instances;

import java.io.File;

public class JobRepositorysPlugIn implements IPlugIn {

    /**
     * Becomes true only at the end of start and false again in shutdown.
     */
    private boolean isStarted = false;

    private final JobRepositorysImpl jobRepositorys = new JobRepositorysImpl();

    private final JobRepositoryActivatorImpl jobRepositoryActivator = new JobRepositoryActivatorImpl();

    private JobPreparationManagerChange jobPreparationManagerChange;

    private JobPreparationManagerListen jobPreparationManagerListen;

    private IParameterDataDelegate configurationDataDelegate;

    private IJobContextFactory jobContextFactory;

    private IBusinessFacadeDelegate businessFacadeDelegate;

    private IMachineOptionsFacade machineOptionsFacade;

    private IPartialMarkFieldContainer partialMarkFieldContainer;

    private IConfigurationFacade configurationFacade;

    private IControlParameterFacade controlParameterFacade;

    private MachineUnitRepository machineUnitRepository;

    private SensorConfigurationAdmin sensorConfigurationAdmin;

    private IGlobalControlServiceFacade globalCotrolServiceFacade;
    
    private MessageProducer messageProducer;

    /**
     * Returns the started flag, so shutdown is allowed only after a completed start.
     */
    public boolean canShutdown() {
        return isStarted();
    }

    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Services are looked up by string key, mostly the interface's class name; the
        // configuration delegate uses Instances.CONFIGURATION and the business delegate uses its
        // NAME constant.
        configurationDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());

        businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);

        configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());

        controlParameterFacade = (IControlParameterFacade) interfaceMgr.queryInterface(IControlParameterFacade.class
                .getName());

        machineUnitRepository = (MachineUnitRepository) interfaceMgr.queryInterface(
                MachineUnitRepository.class.getName());

        sensorConfigurationAdmin = (SensorConfigurationAdmin) interfaceMgr.queryInterface(
                SensorConfigurationAdmin.class.getName());

        jobContextFactory = (IJobContextFactory) interfaceMgr.queryInterface(IJobContextFactory.class.getName());

        jobPreparationManagerChange = (JobPreparationManagerChange) interfaceMgr.queryInterface(JobPreparationManagerChange.class
                .getName());

        jobPreparationManagerListen = (JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class
                .getName());

        globalCotrolServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class
                .getName());

        messageProducer = (MessageProducer) interfaceMgr.queryInterface(MessageProducer.class.getName());

        /*
         * Validation importants parts.
         */
        if ((globalCotrolServiceFacade == null) || (jobPreparationManagerChange == null)
                || (configurationDataDelegate == null) || (jobContextFactory == null)
                || (businessFacadeDelegate == null) || (configurationFacade == null)
                || (controlParameterFacade == null) || (machineUnitRepository == null)
                || (sensorConfigurationAdmin == null) || (messageProducer == null)) {
            // If any one of the ten checked services is null, connect reports failure; fields
            // already assigned above stay set.
            return false;
        }

        return true;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public int register(IRegisterInterfaceManager interfaceManager) {

        // Both objects are registered before start has run, so consumers can get the
        // JobRepositorys object while its repositories are null and its initialized listenable
        // still reads FALSE.
        interfaceManager.registerInterface(JobRepositoryActivator.class.getName(), jobRepositoryActivator);

        interfaceManager.registerInterface(JobRepositorys.class.getName(), jobRepositorys);

        return 51;
    }

    public void shutdown() {
        // Guarded so that a shutdown without a completed start, or a second shutdown, does
        // nothing.
        if (isStarted) {
            // The repositories are disposed before the activator is shut down; they were created
            // with the activator's mode listenables.
            jobRepositorys.dispose();
            jobRepositoryActivator.shutdown();

            isStarted = false;
        }
    }

    public void start() throws Exception {
        /*
         * Activates the job repository: parametrizes the job repository with the correct values and
         * starts the job repository.
         */
        jobRepositoryActivator.parametrize(globalCotrolServiceFacade.getConfiguredJobRepositories());
        // The activator is parametrized and started first; the repository factories below receive
        // its list-mode, memory-mode and only-memory-mode listenables.
        jobRepositoryActivator.start();

        // These two collaborators are fetched only at start and feed the default value populator
        // that both repositories share.
        machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();
        partialMarkFieldContainer = businessFacadeDelegate.getPartialMarkFieldContainer();

        /*
         * This object is used for the defaults for Job object.
         */
        DefaultValuePopulator defaultValuePopulator = new DefaultValuePopulator(configurationFacade, partialMarkFieldContainer, machineOptionsFacade);
        /*
         * Create job list repository respecting the list mode Listenable.
         */
        JobListRepositoryImpl jobListRepository = JobRepositoryFactory.createJobListRepository(
                new JobPersistenceManager(FileSystem.getDataPath() + File.separator + "jobs"), machineUnitRepository,
                jobRepositoryActivator.getListModeListenable(),
                globalCotrolServiceFacade.getConfiguredJobRepositories().getJobListMaxEntriesListenable(),
                defaultValuePopulator,
                jobContextFactory, jobPreparationManagerListen, messageProducer);

        /*
         * Create job memory repository respecting the memory mode Listenables.
         */
        JobMemoryRepositoryImpl jobMemoryRepository = JobRepositoryFactory.createJobMemoryRepository(
                new JobPersistenceManager(FileSystem.getDataPath() + File.separator + "jobsCentral"),
                machineUnitRepository, jobRepositoryActivator.getMemoryModeListenable(),
                jobRepositoryActivator.getOnlyMemoryModeListenable(),
                globalCotrolServiceFacade.getConfiguredJobRepositories().getJobMemoryMaxEntriesListenable(),
                defaultValuePopulator,
                jobContextFactory, jobPreparationManagerListen, messageProducer);

        /*
         * Set new repositories for the repositorys.
         */
        jobRepositorys.init(jobListRepository, jobMemoryRepository);

        // make sure the repository of the current mode holds at least one job
        JobRepository selectedJobRepository;
        // The list-mode value read here decides which repository gets the one-job guarantee: TRUE
        // selects the list repository and FALSE selects the memory repository.
        if (jobRepositoryActivator.getListModeListenable().readAdmitNullValue().equals(Boolean.TRUE)) {
            selectedJobRepository = jobListRepository;
        } else {
            selectedJobRepository = jobMemoryRepository;
        }
        // The seizer calls that repository's create-new-job command only when its job model is
        // empty; a JobException from it ends start before isStarted is set.
        OneJobSeizer oneJobSeizer = new OneJobSeizer(selectedJobRepository);
        oneJobSeizer.seize();

        // Reached only when every step above has succeeded; if start throws, the flag stays false
        // and shutdown skips disposal.
        isStarted = true;
    }

}
