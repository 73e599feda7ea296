/*
 * Job repository for the job list; all behaviour comes from JobRepositoryImpl, and this type only
 * fixes the repository source to JOB_LIST.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.job.JobPersistenceManager;

import java.util.Map;

class JobListRepositoryImpl extends JobRepositoryImpl implements
		JobListRepository {

	/**
	 * Forwards every argument to the superclass and inserts JOB_LIST as the source. The superclass
	 * takes the machine after the source rather than second as here, so the argument order differs
	 * between the two constructors and must be kept in mind when either one changes.
	 */
	JobListRepositoryImpl(JobPersistenceManager jobPersistenceManager, Machine machine,
			DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager,
			Listenable<Integer> maxEntriesListenable, Listenable<Integer> minEntriesListenable,
			Map<Integer, JobFacade> jobFacadeMap,
			JobRepositoryCommandsManager repositoryCommandsManager,
			Listenable<Boolean> supportedListenable, JobFacadeBuilder jobFacadeBuilder,
			MessageProducer messageProducer) {
		super(jobPersistenceManager, modelChangedPropertymanager, maxEntriesListenable,
				minEntriesListenable, jobFacadeMap, JobRepositorys.JobRepositorySource.JOB_LIST, machine,
				repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);
	}

}
