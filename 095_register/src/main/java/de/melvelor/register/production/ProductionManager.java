package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.production.transitionphases.TransitionPhase;

/**
 * The production manager controls if the printing machine is able to produce.
 */
public interface ProductionManager {

	Listenable<ProductionState> getProductionStateListenable();

	Listenable<Producible> getProducibleListenable();

	Listenable<TransitionPhase> getTransitionPhaseListenable();

	boolean stopProduction() throws MachineException;

	boolean canUpdate();

	/**
	 * Updates the production with the given job.
	 */
	boolean update(JobFacade prepareJob)
			throws MelvelorBusinessException, MachineException, InterruptedException, Exception;

	/**
	 * Updates the configuration only.
	 */
	boolean updateConfiguration() throws MelvelorBusinessException, MachineException, InterruptedException;

	/**
	 * Updates the produced job with the process data.
	 */
	void updateProducedJobWithProcessData();

	/**
	 * Updates the produced job with the calculated target positions.
	 */
	void updateProducedJobWithCalculatedTargetPositions();

	/**
	 * Marker type; callers tell states apart with instanceof. Only Starting and Started expose a
	 * job.
	 */
	interface ProductionState {
	}

	interface ProductionStateUnknown extends ProductionState {
	}

	/**
	 * Carries a job too, but the good-and-save setter does not accept this state.
	 */
	interface ProductionStateStarting extends ProductionState {
		JobFacade getProductionJob();

		boolean isJobUpdate();
	}

	/**
	 * The only state in which the produced job can be marked good and saved; in any other state
	 * that call throws.
	 */
	interface ProductionStateStarted extends ProductionState {
		JobFacade getProductionJob();

		boolean isJobUpdate();
	}

	interface ProductionStateEnded extends ProductionState {
	}

	interface ProductionStateStartFailed extends ProductionState {
	}

	interface Producible {
		boolean isAbleToProduce();

		boolean isAbleToStopProduction();
	}
}
