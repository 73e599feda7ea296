/*
 * Declares the production control contract: starting and stopping production of a job, updating a
 * running job or its configuration, and publishing production state, producibility and transition
 * phase as listenable values. The nested states are marker interfaces told apart by instanceof;
 * only the starting and started states carry the job and an update flag.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.production.transitionphases.TransitionPhase;

public interface ProductionManager {

    Listenable<ProductionManager.ProductionState> getProductionStateListenable();

    Listenable<ProductionManager.Producible> getProducibleListenable();

    Listenable<TransitionPhase> getTransitionPhaseListenable();

    boolean produce(ProductionJob productionJob) throws MachineException;

    boolean stopProduction() throws MachineException;

    boolean canUpdate();

    boolean update(JobFacade jobFacade)
            throws MelvelorBusinessException, MachineException, InterruptedException;

    boolean updateConfiguration()
            throws MelvelorBusinessException, MachineException, InterruptedException;

    void updateProducedJobWithProcessData();

    void updateProducedJobWithCalculatedTargetPositions();

    interface ProductionState {
    }

    interface ProductionStateStarting extends ProductionState {
        JobFacade getProductionJob();

        /**
         * True when the state comes from updating a running job rather than from a fresh produce.
         */
        boolean isJobUpdate();
    }

    interface ProductionStateStarted extends ProductionState {
        JobFacade getProductionJob();

        boolean isJobUpdate();
    }

    interface ProductionStateEnded extends ProductionState {
    }

    interface ProductionStateStartFailed extends ProductionState {
    }

    interface ProductionStateUnknown extends ProductionState {
    }

    /**
     * Snapshot of whether produce and stopProduction can be called at the moment it was published.
     */
    interface Producible {
        boolean isAbleToProduce();

        boolean isAbleToStopProduction();
    }

}
