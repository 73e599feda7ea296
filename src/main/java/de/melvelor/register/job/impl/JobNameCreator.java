package de.melvelor.register.job.impl;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A helper class used to create a new default job name
 */
public class JobNameCreator {
	/** contains all job facades */
	private final Collection<JobFacade> jobFacadeList;
	/** used to find a prepared job */
	private final JobPreparationManagerListen jobPreparationManagerListen;

	/**
	 * Constructor
	 * 
	 * @param jobFacadeList
	 *            contains all job facades
	 * @param jobPreparationManagerListen
	 *            used to find a prepared job
	 */
	JobNameCreator(final Collection<JobFacade> jobFacadeList, final JobPreparationManagerListen jobPreparationManagerListen) {

		this.jobFacadeList = jobFacadeList;
		this.jobPreparationManagerListen = jobPreparationManagerListen;

	}

	/**
	 * Creates a default name for a default job
	 * 
	 * @param namePrefix
	 *            the prefix used by the calling method
	 * @return a default job name with prefix
	 */
	public String createJobName(final String namePrefix) {
		synchronized (jobFacadeList) { // guards the job list against concurrent access
			final Set<String> namesInUse = new HashSet<String>();
			for (final JobFacade jobFacade : jobFacadeList) {
				namesInUse.add(jobFacade.getJob().getName());
			}

			// the name of a job currently being prepared is also in use
			final JobFacade editJob;
			// A null state or any state other than preparation adds no extra name.
			JobPreparationManagerListen.JobPreparationState state = jobPreparationManagerListen.getPrepareStateListenable().readAdmitNullValue();
			if (state instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
				editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) state).getPrepareJob();
				if (editJob != null) {
					namesInUse.add(editJob.getJob().getName());
				}
			}

			// Searches upward from 1 for the lowest free suffix. With suffixes 1 and 3 in use,
			// suffix 2 is returned. The loop ends because namesInUse is finite.
			int nameSuffix = 1;
			String suggestedName = null;
			do {
				suggestedName = namePrefix + nameSuffix;
				nameSuffix++;
			} while (namesInUse.contains(suggestedName));

			return suggestedName;
		}
	}
}
