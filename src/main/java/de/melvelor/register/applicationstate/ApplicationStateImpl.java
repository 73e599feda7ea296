/*
 * Keeps the persisted application state current by listening for changes. Machine state
 * transitions are stored as the last application machine state, and production starts and ends
 * store or clear the last production job with its source. setParameter must be called before
 * start, which adds both listeners, and shutdown removes the same listener instances again.
 * Business types are mapped to persistence enums by instanceof and equality checks.
 */
package de.melvelor.register.applicationstate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.JobRepositorys.JobRepositorySource;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.JobSource;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateEnded;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;
import de.melvelor.register.production.ProductionManager.ProductionStateUnknown;

class ApplicationStateImpl {
	
	private ApplicationStateParameter applicationStateParameter;

	private Listenable<ProductionState> productionStateListenable;

	/**
	 * Held in a final field, so the very instance added in start is the one removed in shutdown.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = 
		new Listenable.Listener<ProductionManager.ProductionState>() {
		// Unknown states and started states flagged as job updates leave the stored job untouched;
		// any state type other than started or ended is ignored as well.
		public void changed(ProductionState productionState) {
			if (productionState instanceof ProductionStateUnknown) {
				// ignore;
			} else {
				if (productionState instanceof ProductionStateStarted) {
					ProductionStateStarted productionStateStart = (ProductionStateStarted)productionState;
					if (!productionStateStart.isJobUpdate()) {
						JobFacade jobFacade = productionStateStart.getProductionJob();
						final JobSource jobSource = convertFromRepositorySource(jobFacade.getJobRepositorySource());
						final Integer jobId = jobFacade.getJob().getId();
						// For example, a job from the job list with id 7 is stored as (7,
						// JOB_LIST); an unrecognised repository source instead throws
						// IllegalArgumentException out of this callback.
						applicationStateParameter.setLastProductionJob(jobId, jobSource);
					}
				} else if (productionState instanceof ProductionStateEnded) {
					// An ended production clears both the job id and the source.
					applicationStateParameter.setLastProductionJob(null, null);
				}
			}
		}
	};

	
	private MachineStateProcessor machineStateProcessor;

	private final MachineStateListener machineStateListener = new MachineStateListener() {
		public void changeMachineState(MachineState oldMachineState, MachineState machineState) {
			// Only the new state is stored; the previous state passed in is not used.
			final ApplicationMachineState persistenceMachineState = convertFromMachineState(machineState);
			applicationStateParameter.setLastApplicationMachineState(persistenceMachineState);
		}
	};

	/**
	 * Convert persistence enum type from business version.
	 */
	private ApplicationMachineState convertFromMachineState(MachineState machineState) {
		ApplicationMachineState persistenceMachineState;
		// A null state fails every instanceof check and is stored as UNKNOWN, as is any state
		// class not listed here.
		if (machineState instanceof NotConfigured) {
			persistenceMachineState = ApplicationMachineState.NOT_CONFIGURED;
		} else if (machineState instanceof Configured) {
			persistenceMachineState = ApplicationMachineState.CONFIGURED;
		} else if (machineState instanceof Controlling) {
			persistenceMachineState = ApplicationMachineState.CONTROLLING;
		} else if (machineState instanceof Finished) {
			persistenceMachineState = ApplicationMachineState.FINISHED;
		} else {
			persistenceMachineState = ApplicationMachineState.UNKNOWN;
		}
		return persistenceMachineState;
	}

	/**
	 * Convert persistence enum type from business version.
	 */
	private JobSource convertFromRepositorySource(JobRepositorySource jobRepositorySource) {
		JobSource jobSource;
		// equals is called on the given source, so a null source throws NullPointerException here.
		if (jobRepositorySource.equals(JobRepositorys.JobRepositorySource.JOB_LIST)) {
			jobSource = JobSource.JOB_LIST;
		} else if (jobRepositorySource.equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)) {
			jobSource = JobSource.JOB_MEMORY;
		} else {
			throw new IllegalArgumentException("JobRepositorySource "+ jobRepositorySource + " unknown.");
		}
		return jobSource;
	}

	/**
	 * Only stores the references; it must precede start, which dereferences the processor and the
	 * listenable.
	 */
	void setParameter(ApplicationStateParameter newApplicationStateParameter, 
			MachineStateProcessor newMachineStateProcessor, 
			Listenable<ProductionState> newProductionStateListenable) {
		this.applicationStateParameter = newApplicationStateParameter;
		this.machineStateProcessor = newMachineStateProcessor;
		this.productionStateListenable = newProductionStateListenable;
	}

	void start() {
		machineStateProcessor.addListener(machineStateListener);
		productionStateListenable.addListener(productionStateListener);
	}

	/**
	 * Assumes setParameter was called and removes the same listener objects that start added.
	 */
	void shutdown() {
		machineStateProcessor.removeListener(machineStateListener);
		productionStateListenable.removeListener(productionStateListener);
	}
	
}
