/*
 * Binds the shared repository logic of JobRepositoryImpl to the JOB_LIST source, so callers get a
 * JobListRepository without choosing a source. It adds no fields or methods of its own; everything
 * comes from the constructor arguments.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.machine.api.Machine;

import java.util.Map;

class JobListRepositoryImpl extends JobRepositoryImpl implements JobListRepository {

	/** Constructor with special JobRepositorySource: JOB_LIST */
	JobListRepositoryImpl(final DomainJobPersistenceManager jobPersistenceManager, final Machine machine,
	    final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager, final Listenable<Integer> maxEntriesListenable,
	    final Listenable<Integer> minEntriesListenable, final Map<Integer, JobFacade> jobFacadeMap,
	    final JobRepositoryCommandsManager repositoryCommandsManager, final Listenable<Boolean> supportedListenable,
	    final JobFacadeBuilder jobFacadeBuilder, final MessageProducer messageProducer) {
		// The superclass expects the source between the facade map and the machine, so machine
		// moves from second to seventh place here; keep this order when adding parameters. Only
		// the source is fixed; every other argument passes through unchanged.
		super(jobPersistenceManager, modelChangedPropertymanager, maxEntriesListenable, minEntriesListenable, jobFacadeMap,
		    JobRepositorys.JobRepositorySource.JOB_LIST, machine, repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);
	}
}
