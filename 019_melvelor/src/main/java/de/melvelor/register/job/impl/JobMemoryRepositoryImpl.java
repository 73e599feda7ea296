/*
 * Supplies the repository variant bound to the memory source. It adds no behaviour of its own and
 * only fixes the source tag handed to the shared base class. That base class, while this object is
 * being constructed, loads persisted jobs into the given map and publishes the filled event.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.persistence.JobPersistenceManager;

import java.util.Map;

class JobMemoryRepositoryImpl extends JobRepositoryImpl implements JobMemoryRepository {
	JobMemoryRepositoryImpl(final JobPersistenceManager jobPersistenceManager,
			final MachineUnitRepository machineUnitRepository,
			final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager,
			final Listenable<Integer> maxEntriesListenable,
			final Listenable<Integer> minEntriesListenable, final Map<Integer, JobFacade> jobFacadeMap,
			final JobRepositoryCommandsManager repositoryCommandsManager,
			final Listenable<Boolean> supportedListenable,
			final JobFacadeBuilder jobFacadeBuilder,
			final MessageProducer messageProducer) {
		// The source is fixed to JOB_MEMORY here, and updateModel in the base rejects any facade
		// whose source differs. Facades for this instance must therefore come from a builder
		// tagged JOB_MEMORY, which is the builder the factory passes in.
		super(jobPersistenceManager, modelChangedPropertymanager, maxEntriesListenable, minEntriesListenable, jobFacadeMap,
				JobRepositorys.JobRepositorySource.JOB_MEMORY,
				machineUnitRepository, repositoryCommandsManager,
				supportedListenable, jobFacadeBuilder, messageProducer);
	}	
}
