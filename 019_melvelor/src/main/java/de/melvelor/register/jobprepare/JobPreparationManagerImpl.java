/*
 * Holds the single preparation state and lets listeners follow it. The state starts as an
 * anonymous Unknown. prepare publishes a Prepare state with a clone of the given job and jobUpdate
 * false. update republishes the job already in preparation with jobUpdate true. Readers obtain the
 * state through getPrepareStateListenable.
 */
package de.melvelor.register.jobprepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobFacade;

import org.apache.log4j.Logger;

public class JobPreparationManagerImpl implements JobPreparationManagerChange,
		JobPreparationManagerListen {

	private final DefaultPropertyManager<JobPreparationManagerListen.JobPreparationState> prepareStatePropertyManager;
	private static final Logger log = Logger
			.getLogger(JobPreparationManagerImpl.class);

	public JobPreparationManagerImpl() {
		this.prepareStatePropertyManager = new DefaultPropertyManager<>(
				JobPreparationManagerImpl.class.getSimpleName());
		this.prepareStatePropertyManager.getChangeable().change(
				new JobPreparationStateUnknown() {
				});
	}

	@Override
	public void prepare(final JobFacade jobFacade) throws Exception {
		takeJobIntoPrepare(jobFacade);
	}

	@Override
	public void update() {
		final JobPreparationState jps = this.prepareStatePropertyManager
				.getListenable().readAdmitNullValue();
		// In the Unknown state update does nothing. Otherwise the same job instance is republished
		// and only the update flag changes.
		if (jps instanceof JobPreparationStatePrepare) {
			final JobFacade preparationJob = ((JobPreparationStatePrepare) jps)
					.getPrepareJob();

			final JobPreparationStatePrepareImpl jobstate = new JobPreparationStatePrepareImpl(
					preparationJob, true);

			this.prepareStatePropertyManager.getChangeable().change(jobstate);
		}
	}

	/**
	 * Takes a copy of the job into preparation and notifies all listeners of
	 * the preparation state.
	 * 
	 * @param jobFacade
	 * @throws Exception
	 */
	private void takeJobIntoPrepare(final JobFacade jobFacade)
			throws Exception {
		try {
			final JobFacade copy = JobHelper.cloneJobFacade(jobFacade);

			// The check uses greater-than, so a job with exactly MAX_NUMBER_PRINTUNITS print units
			// is accepted. One more throws before the state is changed.
			if (copy.getJob().getPrintUnitCount() > DGCConstants.MAX_NUMBER_PRINTUNITS) {
				throw new MelvelorDataExchangeException((short) 2079);
			}
			final JobPreparationStatePrepareImpl jobstate = new JobPreparationStatePrepareImpl(
					copy, false);

			this.prepareStatePropertyManager.getChangeable().change(jobstate);
			log.info("Preparation job changed to:" + copy.getJob().getId());
		} catch (final MelvelorDataExchangeException t) {
			// Any MelvelorDataExchangeException raised in the try block is logged with the
			// caller's job name and rethrown as a plain Exception. The previous state stays in
			// place.
			log.error("Job :" + jobFacade.getJob().getName()
					+ "could not be taken in prepare");
			throw new Exception("Job :" + jobFacade.getJob().getName()
					+ "could not be taken in prepare");
		}
	}

	@Override
	public Listenable<JobPreparationManagerListen.JobPreparationState> getPrepareStateListenable() {
		return this.prepareStatePropertyManager.getListenable();
	}
}
