/*
 * Plug-in that sets up job preparation at startup. connect looks up the job repositories and the
 * message producer. register creates the preparation manager, registered under both its listen and
 * change interfaces, and creates the saver. start wires the saver to them and puts an initial job
 * into preparation. start relies on fields filled by connect and register, so those must run
 * before it. shutdown only detaches the saver's listener.
 */
package de.melvelor.register.jobprepare;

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
import de.macio.commons.exceptions.AbstractMacioException;
import de.melvelor.commons.i18n.I18N;

import java.text.Collator;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class JobPreparationManagerPlugIn implements IPlugIn {

	private final Logger logger = Logger
			.getLogger(JobPreparationManagerPlugIn.class);

	private JobPreparationManagerImpl jobPreparationManager;

	private JobPreparationSaverImpl jobPreparationSaver;

	private JobRepositorys jobRepositorys;

	private MessageProducer messageProducer;

	private boolean started = false;

	@Override
	public boolean canShutdown() {
		return true;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		this.jobRepositorys = (JobRepositorys) interfaceMgr
				.queryInterface(JobRepositorys.class.getName());
		this.messageProducer = (MessageProducer) interfaceMgr
				.queryInterface(MessageProducer.class.getName());

		// connect reports true only when both lookups return a non-null interface.
		if (this.jobRepositorys == null || this.messageProducer == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isStarted() {
		return this.started;
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		this.jobPreparationManager = new JobPreparationManagerImpl();
		interfaceMgr.registerInterface(
				JobPreparationManagerListen.class.getName(),
				this.jobPreparationManager);
		interfaceMgr.registerInterface(
				JobPreparationManagerChange.class.getName(),
				this.jobPreparationManager);

		this.jobPreparationSaver = new JobPreparationSaverImpl();
		interfaceMgr.registerInterface(JobPreparationSaver.class.getName(),
				this.jobPreparationSaver);

		return 52;
	}

	@Override
	public void shutdown() {
		this.jobPreparationSaver.shutdown();
	}

	/**
	 * If the repository is enabled, prepares its alphabetically first job and returns true. For
	 * any other enabled state it returns false.
	 */
	private boolean prepareJob(final JobRepository jobRepository)
			throws Exception {
		boolean prepared = false;
		final EnabledSupported enabledSupported = (EnabledSupported) jobRepository
				.getEnabledSupportedListenable().readAdmitNullValue();
		if (enabledSupported.equals(EnabledSupported.ENABLED)) {
			// The TreeSet orders jobs by name using a collator for the current locale. For
			// example, "alpha" sorts before "Beta", unlike plain String ordering. Jobs with equal
			// names collapse into one entry, which has no effect here because only the first is
			// used.
			final SortedSet<JobFacade> sortedJobSet = new TreeSet<>(
					new Comparator<JobFacade>() {

						private Collator coll = Collator
								.getInstance(I18N.getInstance()
										.getCurrentLocale());

						@Override
						public int compare(final JobFacade o1,
								final JobFacade o2) {
							return this.coll.compare(o1.getJob().getName(), o2
									.getJob().getName());
						}
					});
			sortedJobSet.addAll(jobRepository.getJobModel());
			// An empty job model makes first() throw NoSuchElementException. That exception
			// reaches the catch in start like any other failure.
			this.jobPreparationManager.prepare(sortedJobSet.first());
			prepared = true;
		}
		return prepared;
	}

	@Override
	public void start() throws AbstractMacioException {
		this.jobPreparationSaver.setParameter(this.jobRepositorys,
				this.jobPreparationManager);
		this.jobPreparationSaver.start();

		final JobListRepository jobListRepository = this.jobRepositorys
				.getJobListRepository();
		final JobMemoryRepository jobMemoryRepository = this.jobRepositorys
				.getJobMemoryRepository();

		try {
			// order is important - job list has precedence over memory
			if (!prepareJob(jobListRepository)) {
				// The memory repository is tried only when the list repository was not enabled. If
				// the list repository throws, the memory repository is skipped.
				prepareJob(jobMemoryRepository);
			}
		} catch (final Exception exception) {
			// Failures are logged and posted as an error message rather than aborting start, so
			// started still becomes true.
			this.logger.error("Could not set job into preparation.", exception);
			final Message message = new Message(MessageType.ERROR, true,
					"melvelor.register.job.preparation.plugin.erroronprepare",
					new String[0]);
			this.messageProducer.addMessage(message);
		}

		this.started = true;
	}
}
