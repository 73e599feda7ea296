/*
 * Tracks the job currently being prepared and offers a Boolean listenable backed by its own
 * property manager, which is named after the class. setParameter must supply the preparation
 * manager before start registers the state listener, and shutdown unregisters that listener from
 * the same listenable.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;

class PreparationJobChangedHandler {
    
    private final DefaultPropertyManager<Boolean> preparedJobChangedManager;
    
    /**
     * Forwards each Boolean it receives unchanged to the manager's changeable, so listeners of
     * getPreparationJobChangedListenable receive it.
     */
    private final Listenable.Listener<Boolean> preparedJobChangedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean changed) {
            preparedJobChangedManager.getChangeable().change(changed);
        }
    };
    
    private JobPreparationManagerListen jobPreparationManagerListen;
    
    private JobFacade preparationJob;
    
    private Listenable.Listener<JobPreparationManagerListen.JobPreparationState> jobPreparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
        @Override
        public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {
            // The job is cleared on every state change, so only a prepare state leaves a job set;
            // any other state leaves it null.
            if (preparationJob != null) {
                preparationJob = null;
            }
            if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState).getPrepareJob();
            }
        }
    };
    
    PreparationJobChangedHandler() {
        preparedJobChangedManager = new DefaultPropertyManager<Boolean>(
                PreparationJobChangedHandler.class.getSimpleName());
    }
    
    Listenable<Boolean> getPreparationJobChangedListenable() {
        return preparedJobChangedManager.getListenable();
    }
    
    /**
     * start and shutdown both dereference the manager stored here, so this call has to come first.
     */
    void setParameter(JobPreparationManagerListen jobPreparationManagerListen) {
        this.jobPreparationManagerListen = jobPreparationManagerListen;
    }
    
    void start() {
        jobPreparationManagerListen.getPrepareStateListenable().addListener(
                jobPreparationStateListener);
    }
    
    void shutdown() {
        jobPreparationManagerListen.getPrepareStateListenable().removeListener(
                jobPreparationStateListener);
        if (preparationJob != null) {
        }
    }
    
}
