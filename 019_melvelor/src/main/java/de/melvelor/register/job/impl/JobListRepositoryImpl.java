/*
 * A JobRepositoryImpl bound to the JOB_LIST repository source; it adds no behaviour of its own and
 * only forwards its dependencies to the superclass constructor.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.persistence.JobPersistenceManager;

import java.util.Map;

class JobListRepositoryImpl extends JobRepositoryImpl implements JobListRepository {

	/**
	 * Arguments are passed through unchanged but in the superclass order: the source constant goes
	 * in after jobFacadeMap and machineUnitRepository moves behind it, so a change to either
	 * signature must keep this mapping in line.
	 */
	JobListRepositoryImpl(JobPersistenceManager jobPersistenceManager,
			MachineUnitRepository machineUnitRepository, DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager,
			Listenable<Integer> maxEntriesListenable,
			Listenable<Integer> minEntriesListenable, Map<Integer, JobFacade> jobFacadeMap, 
			JobRepositoryCommandsManager repositoryCommandsManager, Listenable<Boolean> supportedListenable, 
			JobFacadeBuilder jobFacadeBuilder, MessageProducer messageProducer) {
		super(jobPersistenceManager, modelChangedPropertymanager, maxEntriesListenable, minEntriesListenable, jobFacadeMap, 
				JobRepositorys.JobRepositorySource.JOB_LIST, machineUnitRepository, repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);
	}

}
