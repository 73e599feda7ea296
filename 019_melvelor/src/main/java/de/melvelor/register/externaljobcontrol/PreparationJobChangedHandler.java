/*
 * Tracks the job currently being prepared and exposes a Boolean Listenable for prepared-job
 * changes. start subscribes to the preparation manager's state: each state event clears the
 * tracked job and, for a JobPreparationStatePrepare, stores its prepare job. The Boolean property
 * is fed by preparedJobChangedListener, which forwards each value unchanged to the property's
 * changeable.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobprepare.JobPreparationManagerListen.JobPreparationState;
import de.melvelor.register.jobprepare.JobPreparationManagerListen.JobPreparationStatePrepare;

class PreparationJobChangedHandler {
    /**
     * Named after this class's simple name; its Listenable is what
     * getPreparationJobChangedListenable returns.
     */
    private final DefaultPropertyManager<Boolean> preparedJobChangedManager;
    private JobPreparationManagerListen jobPreparationManagerListen;
    private final Listenable.Listener<Boolean> preparedJobChangedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean changed) {
            preparedJobChangedManager.getChangeable().change(changed);
        }
    };
    private JobFacade preparationJob;
    private Listenable.Listener<JobPreparationState> jobPreparationStateListener = new Listenable.Listener<JobPreparationState>() {
        @Override
        public void changed(JobPreparationState jobPreparationState) {
            // The job is cleared on every event, so a state that is not JobPreparationStatePrepare
            // leaves preparationJob null even after an earlier prepare event.
            if (preparationJob != null) {
                preparationJob = null;
            }
            if (jobPreparationState instanceof JobPreparationStatePrepare) {
                JobPreparationStatePrepare prepare = (JobPreparationStatePrepare) jobPreparationState;
                
                preparationJob = prepare.getPrepareJob();
            }
        }
    };

    PreparationJobChangedHandler() {
        preparedJobChangedManager = new DefaultPropertyManager<Boolean>(PreparationJobChangedHandler.class.getSimpleName());
    }
    
    Listenable<Boolean> getPreparationJobChangedListenable() {
        return preparedJobChangedManager.getListenable();
    }
    
    /**
     * Must be called before start and shutdown, since both dereference the manager.
     */
    void setParameter(JobPreparationManagerListen jobPreparationManagerListen) {
        this.jobPreparationManagerListen = jobPreparationManagerListen;
    }
    
    void start() {
        jobPreparationManagerListen.getPrepareStateListenable().addListener(jobPreparationStateListener);
    }
    
    void shutdown() {
        jobPreparationManagerListen.getPrepareStateListenable().removeListener(jobPreparationStateListener);
        if (preparationJob != null) {
        }
    }
}
