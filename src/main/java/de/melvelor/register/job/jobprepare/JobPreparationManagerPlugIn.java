/*
 * Creates the job preparation manager and saver, registers them as services, and starts them once
 * the machine, job repositories and message producer have been found. Start also launches a
 * background thread that puts the alphabetically first job of the job list into preparation, or of
 * the job memory when the list is not enabled; failures are logged and shown as an error message.
 * Shutdown stops the saver, then the manager.
 */
package de.melvelor.register.job.jobprepare;

import de.melvelor.commons.i18n.I18N;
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

import java.text.Collator;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class JobPreparationManagerPlugIn implements IPlugIn {

	private JobPreparationManagerImpl jobPreparationManager;
	private JobPreparationSaverImpl jobPreparationSaver;
	private Machine machine;
	private JobRepositorys jobRepositorys;
	private MessageProducer messageProducer;
	private boolean started = false;

	/**
	 * Reports true only between start and shutdown.
	 */
	@Override
	public boolean canShutdown() {
		return started;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		jobRepositorys = (JobRepositorys) interfaceMgr.queryInterface(JobRepositorys.class
				.getName());
		messageProducer = (MessageProducer) interfaceMgr.queryInterface(MessageProducer.class
				.getName());

		// Connection succeeds only when all three services are available.
		return (machine != null) && (jobRepositorys != null) && (messageProducer != null);
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		jobPreparationManager = new JobPreparationManagerImpl();
		// The same manager instance is exposed under both its listen and its change interface.
		interfaceMgr.registerInterface(JobPreparationManagerListen.class.getName(),
				jobPreparationManager);
		interfaceMgr.registerInterface(JobPreparationManagerChange.class.getName(),
				jobPreparationManager);

		jobPreparationSaver = new JobPreparationSaverImpl();
		interfaceMgr.registerInterface(JobPreparationSaver.class.getName(), jobPreparationSaver);

		return 54;
	}

	@Override
	public void shutdown() {
		if (isStarted()) {
			jobPreparationSaver.shutdown();
			jobPreparationManager.shutdown();
			started = false;
		}
	}

	/**
	 * Returns false without touching the manager when the repository is not ENABLED, so the caller
	 * can try another repository.
	 */
	private boolean prepareJob(final JobRepository jobRepository) throws Exception {
		boolean prepared = false;

		EnabledSupported enabledSupported =
				jobRepository.getEnabledSupportedListenable()
						.readAdmitNullValue();

		if (enabledSupported.equals(EnabledSupported.ENABLED)) {
			// Jobs are ordered by name with a Collator for the current locale; jobs whose names
			// compare equal collapse into one entry.
			SortedSet<JobFacade> sortedJobSet =
					new TreeSet<JobFacade>(new Comparator<JobFacade>() {
						private Collator coll =
								Collator.getInstance(I18N.getInstance()
										.getCurrentLocaleListenable().readAdmitNullValue());

						@Override
						public int compare(final JobFacade o1, final JobFacade o2) {
							return coll.compare(o1.getJob().getName(), o2.getJob().getName());
						}
					});

			sortedJobSet.addAll(jobRepository.getJobModel());

			// first() throws NoSuchElementException for an empty repository, which run turns into
			// the error message.
			jobPreparationManager.prepare(sortedJobSet.first());

			prepared = true;
		}

		return prepared;
	}

	@Override
	public void start() {
		// Each part receives its parameters before start; the saver is given the manager, which is
		// already started.
		jobPreparationManager.setParameter(machine.getMachineUnitRepository());
		jobPreparationManager.start();
		jobPreparationSaver.setParameter(jobRepositorys, jobPreparationManager);
		jobPreparationSaver.start();

		final JobListRepository jobListRepository = jobRepositorys.getJobListRepository();
		final JobMemoryRepository jobMemoryRepository = jobRepositorys.getJobMemoryRepository();

		// Prepare the first job of the job list; fall back to the job memory if the list is not enabled.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					if (!prepareJob(jobListRepository)) {
						prepareJob(jobMemoryRepository);
					}
				} catch (Exception exception) {
					Logger.getLogger(JobPreparationManagerPlugIn.class).error(
							"Could not set job into preparation.", exception);

					Message message =
							new Message(MessageType.ERROR, true,
									"melvelor.register.job.preparation.plugin.erroronprepare", new String[0]);
					messageProducer.addMessage(message);
				}

			}
		};

		// start returns before any job is prepared and marks the plug-in started regardless of how
		// preparation ends.
		Thread thread = new Thread(runnable, "JobLoader");
		thread.start();

		started = true;
	}

}
