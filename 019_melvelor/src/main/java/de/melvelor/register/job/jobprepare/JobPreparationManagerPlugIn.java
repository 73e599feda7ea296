/*
 * Plugs the job preparation manager and saver into the loose-coupling framework and, on start,
 * puts a first job into preparation. start relies on register having created the manager and saver
 * and on connect having looked up the machine, the job repositories and the message producer.
 * shutdown undoes start. The first job is loaded on a background thread from the job list
 * repository if it is enabled, and otherwise from the job memory repository.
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
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.job.PlainJob;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Plug in of the job preparation manager.
 */
public class JobPreparationManagerPlugIn implements IPlugIn {

	/** Works with the prepare job. */
	private JobPreparationManagerImpl jobPreparationManager;

	/** Saves the job that has been in preparation. */
	private JobPreparationSaverImpl jobPreparationSaver;

	/** Provides the machine unit repository. */
	private Machine machine;

	/** Provides the job list and job memory repositories. */
	private JobRepositorys jobRepositorys;

	/** Used to send errors to the GUI. */
	private MessageProducer messageProducer;

	/** Indicates whether the plug in has been started or not. */
	private boolean started = false;

	/**
	 * Reports true only while the plug-in is started.
	 */
	@Override
	public boolean canShutdown() {
		return started;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		jobRepositorys = (JobRepositorys) interfaceMgr
				.queryInterface(JobRepositorys.class.getName());
		messageProducer = (MessageProducer) interfaceMgr
				.queryInterface(MessageProducer.class.getName());
		// Connection succeeds only if all three lookups returned a value; any null result makes it
		// return false.
		return machine != null && jobRepositorys != null && messageProducer != null;
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// One manager instance is registered under both the listen and the change interface, so
		// readers and writers share one preparation state.
		jobPreparationManager = new JobPreparationManagerImpl();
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
		// The flag makes a repeated call, or a call before start, do nothing. The saver is shut
		// down first, so it removes its listener from the manager before the manager shuts down.
		if (isStarted()) {
			jobPreparationSaver.shutdown();
			jobPreparationManager.shutdown();
			started = false;
		}
	}

	/**
	 * Prepares a job for later machine production.
	 * 
	 * @param jobRepository
	 *            Provides access to the jobs.
	 * @return Indicates whether a actual job has been prepared or not.
	 * @throws Exception
	 *             Is thrown in case repositories are in an illegal state.
	 */
	private boolean prepareJob(JobRepository jobRepository) throws Exception {
		boolean prepared = false;
		if (((EnabledSupported) jobRepository.getEnabledSupportedListenable().readAdmitNullValue())
				.equals(EnabledSupported.ENABLED)) {
			// Jobs are ordered by name with a Collator for the current locale, so first() is the
			// first name in that locale's order. For example, "apple" sorts before "Banana", while
			// plain String order would put "Banana" first. Names that collate as equal count as
			// duplicates, and only one of those jobs is kept.
			SortedSet<PlainJob> sortedJobSet = new TreeSet<PlainJob>(
					new Comparator<PlainJob>() {

						// The collator is built once per comparator, using the locale current when
						// prepareJob runs.
						private Collator coll = Collator.getInstance((Locale) I18N.getInstance()
								.getCurrentLocaleListenable().readAdmitNullValue());

						@Override
						public int compare(PlainJob o1, PlainJob o2) {
							return this.coll.compare(o1.getName(), o2.getName());
						}
					});
			sortedJobSet.addAll(jobRepository.getJobModel());
			// An empty job model makes first() throw NoSuchElementException. That reaches the
			// catch in start's runnable, so the memory repository is not tried in that case.
			jobPreparationManager.prepare(jobRepository.get(sortedJobSet.first()));
			prepared = true;
		}
		return prepared;
	}

	@Override
	public void start() {
		// The manager gets the machine unit repository and starts before the saver receives it and
		// begins listening to its preparation state.
		jobPreparationManager.setParameter(machine.getMachineUnitRepository());
		jobPreparationManager.start();

		jobPreparationSaver.setParameter(jobRepositorys, jobPreparationManager);
		jobPreparationSaver.start();

		final JobListRepository jobListRepository = jobRepositorys.getJobListRepository();
		final JobMemoryRepository jobMemoryRepository = jobRepositorys.getJobMemoryRepository();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					// The memory repository is consulted only when the list repository is not
					// enabled.
					if (!prepareJob(jobListRepository)) {
						prepareJob(jobMemoryRepository);
					}
				} catch (Exception exception) {
					// Any failure is logged and also sent to the message producer as an ERROR
					// message with this key and no arguments.
					Logger.getLogger(JobPreparationManagerPlugIn.class).error(
							"Could not set job into preparation.", exception);
					// send error to GUI
					Message message = new Message(MessageType.ERROR, true,
							"melvelor.register.job.preparation.plugin.erroronprepare", new String[0]);
					messageProducer.addMessage(message);
				}
			}
		};
		// The job is loaded on its own "JobLoader" thread, so start returns without waiting, and
		// started becomes true before the job is prepared.
		Thread thread = new Thread(runnable, "JobLoader");
		thread.start();
		started = true;
	}
}
