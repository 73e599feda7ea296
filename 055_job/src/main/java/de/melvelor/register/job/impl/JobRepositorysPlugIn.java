/*
 * Wires the job repositories into the plug-in framework and starts them. connect looks up the
 * services it needs and fails when any of six of them is missing. register publishes the
 * activator, the repository holder and the sensor setter. start must run after connect because it
 * reads those services: it sets up the validator and activator, builds a file-backed list
 * repository and memory repository, hands both to the holder, and runs a seizer on whichever one
 * list mode selects. shutdown undoes this only when start completed.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.partialmarkfield.Markfields;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositoryActivator;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.business.IsGoodValidator;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.job.JobPersistenceManager;

import java.io.File;

public class JobRepositorysPlugIn implements IPlugIn {
	/**
	 * Set to true only as the last step of a successful start and back to false in shutdown, so a
	 * failed start leaves nothing for shutdown to dispose.
	 */
	private boolean isStarted = false;
	private final IsGoodValidator isGoodValidator = new IsGoodValidator();
	private final DefaultValuePopulator defaultValuePopulator = new DefaultValuePopulator();
	/**
	 * One populator instance is shared: the sensor setter gets it here, and start initialises it
	 * and then passes the same object to both repositories.
	 */
	private final JobSensorSetterImpl jobSensorSetter = new JobSensorSetterImpl(this.defaultValuePopulator);

	private final JobRepositorysImpl jobRepositorys = new JobRepositorysImpl();
	private final JobRepositoryActivatorImpl jobRepositoryActivator = new JobRepositoryActivatorImpl();
	/**
	 * These references are filled by connect and read in start, so connect must come first;
	 * machineOptionsFacade and partialMarkFieldContainer are only fetched later, inside start.
	 */
	private JobPreparationManagerListen jobPreparationManagerListen;
	private IBusinessFacadeDelegate businessFacadeDelegate;
	private IJobContextFactory jobContextFactory;
	private Markfields markfields;
	private IMachineOptionsFacade machineOptionsFacade;
	private IPartialMarkFieldContainer partialMarkFieldContainer;
	private IConfigurationFacade configurationFacade;
	private IGlobalControlServiceFacade globalCotrolServiceFacade;
	private MessageProducer messageProducer;
	private Machine machine;
	
	@Override
	public boolean canShutdown() {
		// Shutdown is reported as possible exactly while the plug-in is started.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		this.businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
		this.markfields = (Markfields) interfaceMgr.queryInterface(Markfields.class.getName());
		this.configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
		this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		this.jobContextFactory = (IJobContextFactory) interfaceMgr.queryInterface(IJobContextFactory.class.getName());
		this.jobPreparationManagerListen = (JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName());
		this.globalCotrolServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		this.messageProducer = (MessageProducer) interfaceMgr.queryInterface(MessageProducer.class.getName());
		// Returning false tells the framework the connection failed; businessFacadeDelegate and
		// jobPreparationManagerListen are not part of this check.
		if (this.globalCotrolServiceFacade == null || this.jobContextFactory == null
				|| this.markfields == null || this.configurationFacade == null
				|| this.machine == null || this.messageProducer == null) {
			return false;
		}
		return true;

	}

	@Override
	public boolean isStarted() {
		return this.isStarted;

	}

	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {
		// The registered objects are the ones built with the plug-in, so they are published before
		// start has initialised them.
		interfaceManager.registerInterface(JobRepositoryActivator.class.getName(), this.jobRepositoryActivator);
		interfaceManager.registerInterface(JobRepositorys.class.getName(), this.jobRepositorys);
		interfaceManager.registerInterface(JobSensorSetter.class.getName(), this.jobSensorSetter);
		return 51;
	}

	@Override
	public void shutdown() {
		if (this.isStarted) {
			this.jobRepositorys.dispose();
			this.jobRepositoryActivator.shutdown();
			this.isGoodValidator.dispose();
			this.isStarted = false;
		}
	}

	@Override
	public void start() throws Exception {
		this.isGoodValidator.init();
		// The activator is parametrized and started before the factories read its list-mode,
		// memory-mode and only-memory-mode listenables below.
		this.jobRepositoryActivator.parametrize(this.globalCotrolServiceFacade.getConfiguredJobRepositories());
		this.jobRepositoryActivator.start();
		this.machineOptionsFacade = this.businessFacadeDelegate.getMachineOptionsFacade();
		this.partialMarkFieldContainer = this.markfields.getPartialMarkFieldContainer();
		// The populator must be initialised here, before either repository receives it.
		this.defaultValuePopulator.init(this.configurationFacade, partialMarkFieldContainer, this.machineOptionsFacade);		
		// Only this property's listenable is used, as the job-id input of the list repository; the
		// memory repository gets the configured autoload job id in that slot instead.
		DefaultPropertyManager<Integer> jobIdPladeholder = new DefaultPropertyManager<Integer>("");
		// The list repository persists under the "jobs" folder of the data path and follows the
		// list-mode flag and the list maximum-entries setting.
		final JobListRepositoryImpl jobListRepository = JobRepositoryFactory.createJobListRepository(
					new JobPersistenceManager(FileSystem.getDataPath() + File.separator + "jobs"),
					this.machine,
					this.jobRepositoryActivator.getListModeListenable(),
					this.globalCotrolServiceFacade.getConfiguredJobRepositories().getJobListMaxEntriesListenable(),
					this.defaultValuePopulator,
					jobIdPladeholder.getListenable(), this.jobContextFactory, jobPreparationManagerListen,
					this.messageProducer);
		// The memory repository persists under a separate "jobsCentral" folder and follows the
		// memory-mode, only-memory-mode and memory maximum-entries listenables.
		final JobMemoryRepositoryImpl jobMemoryRepository = JobRepositoryFactory.createJobMemoryRepository(
				new JobPersistenceManager(FileSystem.getDataPath() + File.separator + "jobsCentral"),
				this.machine,
				this.jobRepositoryActivator.getMemoryModeListenable(),
				this.jobRepositoryActivator.getOnlyMemoryModeListenable(),
				this.globalCotrolServiceFacade.getConfiguredJobRepositories().getJobMemoryMaxEntriesListenable(),
				this.defaultValuePopulator,
				this.globalCotrolServiceFacade.getDefaultAutoloadJobIdListenable(),
				this.jobContextFactory, jobPreparationManagerListen,
				this.messageProducer);

		// Both repositories are handed to the registered holder before one of them is chosen
		// below.
		this.jobRepositorys.init(jobListRepository, jobMemoryRepository);
		final JobRepository selectedJobRepository;
		
		// The list repository is used while list mode is active, the memory repository otherwise.
		if (this.jobRepositoryActivator.getListModeListenable().readAdmitNullValue().equals(Boolean.TRUE)) {
			selectedJobRepository = jobListRepository;
		} else {
			selectedJobRepository = jobMemoryRepository;
		}

		// Only the selected repository is seized; if this or any earlier step throws, isStarted
		// stays false.
		final OneJobSeizer oneJobSeizer = new OneJobSeizer(selectedJobRepository);
		oneJobSeizer.seize();
		this.isStarted = true;

	}


}
