/*
 * Runs the job repositories' plug-in life cycle. connect fetches collaborating services from the
 * interface manager into fields, register publishes the activator and the repositories holder,
 * start builds both repositories and picks one, and shutdown disposes them. start reads the fields
 * connect set and calls methods on several of them, so it relies on connect having found them.
 * Inside start the activator is parametrized and started first. The two repositories are then
 * built through JobRepositoryFactory and handed to the holder, and the one matching the current
 * list-mode flag is given to a OneJobSeizer.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositoryActivator;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.business.OptimumValuesChangedEvaluator;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

/**
 * The plugin for the job repositories.
 */
public class JobRepositorysPlugIn implements IPlugIn
{
	/**
	 * Becomes true only at the end of a start that completes. If start throws, it stays false and
	 * shutdown does nothing.
	 */
	private boolean isStarted = false;
	private final OptimumValuesChangedEvaluator optimumValuesChangedEvaluator = new OptimumValuesChangedEvaluator();
	private final DefaultValuePopulator defaultValuePopulator = new DefaultValuePopulator();
	/**
	 * These two instances are created with the plug-in and are the ones register publishes and
	 * start fills.
	 */
	private final JobRepositorysImpl jobRepositorys = new JobRepositorysImpl();
	private final JobRepositoryActivatorImpl jobRepositoryActivator = new JobRepositoryActivatorImpl();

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
	private SensorRepository sensorDelegateRepository;
	private DomainJobPersistenceManager domainJobPersistenceManagerJobList;
	private DomainJobPersistenceManager domainJobPersistenceManagerJobMemory;

	@Override
	public boolean canShutdown()
	{
		// Reports the started flag, so shutdown is allowed only after a completed start.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr)
	{
		this.businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
		this.markfields = (Markfields) interfaceMgr.queryInterface(Markfields.class.getName());
		this.configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
		this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		this.sensorDelegateRepository = (SensorRepository) interfaceMgr.queryInterface(SensorRepository.class.getName());
		this.jobContextFactory = (IJobContextFactory) interfaceMgr.queryInterface(IJobContextFactory.class.getName());
		this.jobPreparationManagerListen = (JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class
				.getName());
		this.globalCotrolServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class
				.getName());
		this.messageProducer = (MessageProducer) interfaceMgr.queryInterface(MessageProducer.class.getName());

		// Each repository has its own persistence manager, looked up under a separate name.
		this.domainJobPersistenceManagerJobList = (DomainJobPersistenceManager) interfaceMgr
				.queryInterface("JOBLIST.DOMAIN");
		this.domainJobPersistenceManagerJobMemory = (DomainJobPersistenceManager) interfaceMgr
				.queryInterface("JOBMEMORY.DOMAIN");

		boolean ok = false;
		// connect succeeds only when every lookup named in this condition returned non-null; one
		// missing service makes it return false.
		if ((this.globalCotrolServiceFacade != null) && (this.jobContextFactory != null) && (this.markfields != null) &&
				(this.configurationFacade != null) && (this.machine != null) && (this.messageProducer != null) &&
				(this.domainJobPersistenceManagerJobList != null) && (this.domainJobPersistenceManagerJobMemory != null))
		{
			ok = true;
		}

		return ok;
	}

	@Override
	public boolean isStarted()
	{
		return this.isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceManager)
	{
		interfaceManager.registerInterface(JobRepositoryActivator.class.getName(), this.jobRepositoryActivator);
		interfaceManager.registerInterface(JobRepositorys.class.getName(), this.jobRepositorys);
		return 52;
	}

	@Override
	public void shutdown()
	{
		// Guarded so that a second shutdown, or one before start, does nothing. Resetting the flag
		// lets canShutdown report false again.
		if (this.isStarted)
		{
			this.jobRepositorys.dispose();
			this.jobRepositoryActivator.shutdown();
			this.optimumValuesChangedEvaluator.dispose();
			this.isStarted = false;
		}
	}

	@Override
	public void start() throws Exception
	{
		this.optimumValuesChangedEvaluator.init();
		// The activator is parametrized and started before its mode listenables are read below.
		this.jobRepositoryActivator.parametrize(this.globalCotrolServiceFacade.getConfiguredJobRepositories());
		this.jobRepositoryActivator.start();
		this.machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();
		this.partialMarkFieldContainer = this.markfields.getPartialMarkFieldContainer();
		// The same populator is passed to both repositories below, so it must be initialized
		// first.
		this.defaultValuePopulator.init(this.configurationFacade, this.partialMarkFieldContainer,
				this.machineOptionsFacade, this.sensorDelegateRepository);

		// Its Changeable is never used, so this class never sets the list repository's autoload
		// job id listenable. The memory repository gets the configured default autoload id
		// instead.
		final DefaultPropertyManager<Integer> noChangeableProperty = new DefaultPropertyManager<Integer>("");

		// The list repository is gated by the list-mode flag and the list max entries. The memory
		// repository below also receives the only-memory flag, which sets its minimum count.
		final JobListRepositoryImpl jobListRepository = JobRepositoryFactory.createJobListRepository(
				this.domainJobPersistenceManagerJobList, this.machine, this.jobRepositoryActivator.getListModeListenable(),
				this.globalCotrolServiceFacade.getConfiguredJobRepositories().getJobListMaxEntriesListenable(),
				this.defaultValuePopulator, noChangeableProperty.getListenable(), this.jobContextFactory,
				this.jobPreparationManagerListen, this.messageProducer);

		final JobMemoryRepositoryImpl jobMemoryRepository = JobRepositoryFactory.createJobMemoryRepository(
				this.domainJobPersistenceManagerJobMemory, this.machine, this.jobRepositoryActivator.getMemoryModeListenable(),
				this.jobRepositoryActivator.getOnlyMemoryModeListenable(),
				this.globalCotrolServiceFacade.getConfiguredJobRepositories().getJobMemoryMaxEntriesListenable(),
				this.defaultValuePopulator, this.globalCotrolServiceFacade.getDefaultAutoloadJobIdListenable(), this.jobContextFactory,
				this.jobPreparationManagerListen, this.messageProducer);

		// Both repositories are handed to the holder published in register before one is selected.
		this.jobRepositorys.init(jobListRepository, jobMemoryRepository);

		final JobRepository selectedJobRepository;

		// Picks the repository by the list-mode flag at this moment: TRUE selects the list
		// repository and FALSE the memory one.
		if (this.jobRepositoryActivator.getListModeListenable().readAdmitNullValue().equals(Boolean.TRUE))
		{
			selectedJobRepository = jobListRepository;
		}
		else
		{
			selectedJobRepository = jobMemoryRepository;
		}

		final OneJobSeizer oneJobSeizer = new OneJobSeizer(selectedJobRepository);
		// Runs once, on the selected repository only.
		oneJobSeizer.seize();

		// Set last, so a failure in any step above leaves the plug-in marked as not started.
		this.isStarted = true;
	}
}
