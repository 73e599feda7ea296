package de.melvelor.register.job.jobprepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;

public interface JobPreparationManagerListen {

    public Listenable<JobPreparationState> getPrepareStateListenable();

    /**
     * A Prepare state carries a job; an Unknown state means no job is prepared.
     */
    public interface JobPreparationState {
    }

    public interface JobPreparationStatePrepare extends JobPreparationState {
        public JobFacade getPrepareJob();

        /**
         * True when the state was published by update(), false when a job is newly taken into
         * preparation.
         */
        public boolean isJobUpdate();
    }

    public interface JobPreparationStateUnknown extends JobPreparationState {
    }



}
