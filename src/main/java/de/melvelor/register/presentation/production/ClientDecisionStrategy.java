package de.melvelor.register.presentation.production;

/**
 * This Interface will produces different behaviour in the ProductionJobUpdater
 * when creating the ProductionJobUpdate-Client which will update the on-Preparation Job
 * to a running job. For clients in batch mode, the method onAskForJobUpdate()
 * will simply reply with true
 */
interface ClientDecisionStrategy
{
    /**
     * True lets the update proceed; asked last, only after the updater's own checks pass.
     */
    boolean onAskForJobUpdate();

    void onExeption(Exception exception);
}
