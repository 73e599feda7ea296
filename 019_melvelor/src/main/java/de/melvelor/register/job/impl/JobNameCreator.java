/*
 * Produces a job name not yet taken by appending the smallest free positive counter to a base
 * name. The set of taken names comes from a live view of the repository's job map plus the job
 * currently being prepared, if there is one, so a name held by a preparation is not handed out
 * again.
 */
package de.melvelor.register.job.impl;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class JobNameCreator {
	
	private final Collection<JobFacade> jobFacadeList;
	private final JobPreparationManagerListen jobPreparationManagerListen;
	
	JobNameCreator(final Collection<JobFacade> jobFacadeList, 
			final JobPreparationManagerListen jobPreparationManagerListen) {
		super();
		this.jobFacadeList = jobFacadeList;
		this.jobPreparationManagerListen = jobPreparationManagerListen;
	}
	
	public String createJobName(final String newJobNameBase) {
		synchronized(jobFacadeList) {
			final Set<String> jobNames = new HashSet<>();
			for (final JobFacade jobFacade : jobFacadeList) {
				jobNames.add(jobFacade.getJob().getName());
			}
			JobFacade prepareJob = null;
			// When no preparation state is set this may be null; instanceof is then false, and no
			// extra name is added.
			JobPreparationManagerListen.JobPreparationState jobPreparationState = jobPreparationManagerListen.getPrepareStateListenable().readAdmitNullValue();
			if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
				JobPreparationManagerListen.JobPreparationStatePrepare jobPreparationStatePrepare = (JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState;
				prepareJob = jobPreparationStatePrepare.getPrepareJob();
				if (prepareJob != null) {
					jobNames.add(prepareJob.getJob().getName());
				}
			}
			String resultName;
			// Counting starts at 1. With base "Job" and Job1 and Job2 taken, the loop tries Job1,
			// then Job2, and returns Job3. Gaps are reused: if only Job2 exists, the result is
			// Job1.
			int counter = 1;
			while (true) {
				final String curName = newJobNameBase + counter;
				if (!jobNames.contains(curName)) {
					resultName = curName;
					break;
				}
				counter++;
			}
			return resultName;
		}	
	}

}
