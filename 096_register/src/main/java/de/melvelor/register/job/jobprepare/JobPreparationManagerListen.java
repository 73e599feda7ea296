package de.melvelor.register.job.jobprepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;

/**
 * JobPreparationManager provides the state of the preparation.
 */
public interface JobPreparationManagerListen {

    /**
     * Transition of the {@link JobPreparationState}.
     */
    static interface JobPreparationTransition {

        /**
         * Returns <code>true</code> when its the transition to a start,
         * <code>false</code> otherwise.
         * 
         * @return <code>true</code> when its the transition to a start,
         *         <code>false</code> otherwise.
         */
        boolean isStartTransition();
    }

    /**
     * Enables listen on the preparation process for a given job.
     * 
     * @return The listenable for the state of the preparation signal.
     */
    Listenable<JobPreparationState> getPrepareStateListenable();

    /**
     * Listener on the Transtions between the {@link JobPreparationState}.
     * 
     * @return The listenable for the transitions of state of the preparation
     *         signal.
     */
    Listenable<JobPreparationTransition> getPreparationTransitionListenable();

    /**
     * The state of the {@link JobPreparationManagerListen preparation manager}.
     */
    static interface JobPreparationState {
    }

    /**
     * The unknown state.
     */
    static interface JobPreparationStateUnknown extends JobPreparationState {
    }

    /**
     * State when the a job is prepared.
     */
    static interface JobPreparationStatePrepare extends JobPreparationState {

        /**
         * Returns the job which is prepared.
         * 
         * @return The prepared job.
         */
        JobFacade getPrepareJob();
    }
}
