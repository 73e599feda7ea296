/*
 * Defines the production control contract: listenable production state, producibility and
 * transition phase, plus commands to start, stop and update production and to push process data
 * into the produced job. Each state is a marker interface, and only the starting and started
 * states carry the job and a job-update flag.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.production.transitionphases.TransitionPhase;

public interface ProductionManager {

	public interface ProductionStateUnknown extends ProductionState {
	}

	public interface ProductionState {
	}

	public interface ProductionStateStarting extends ProductionState {

		JobFacade getProductionJob();

		boolean isJobUpdate();
	}

	/**
	 * Consumers take the running job from this state by checking instanceof and then calling
	 * getProductionJob.
	 */
	public interface ProductionStateStarted extends ProductionState {

		JobFacade getProductionJob();

		boolean isJobUpdate();
	}

	public interface ProductionStateStartFailed extends ProductionState {
	}

	public interface ProductionStateEnded extends ProductionState {
	}

	public interface Producible {

		boolean isAbleToProduce();

		boolean isAbleToStopProduction();
	}

	Listenable<ProductionState> getProductionStateListenable();

	Listenable<Producible> getProducibleListenable();

	Listenable<TransitionPhase> getTransitionPhaseListenable();

	boolean produce(ProductionJob productionJob) throws MachineException;

	boolean stopProduction() throws MachineException;

	boolean canUpdate();

	boolean update(JobFacade job) throws MelvelorBusinessException, MachineException, InterruptedException, Exception;

	boolean updateConfiguration() throws MelvelorBusinessException, MachineException, InterruptedException;

	void updateProducedJobWithProcessData();

	void updateProducedJobWithCalculatedTargetPositions();
}
