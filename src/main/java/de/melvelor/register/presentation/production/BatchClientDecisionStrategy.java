package de.melvelor.register.presentation.production;

import org.apache.log4j.Logger;

/**
 * This implementation of the client decision strategy will simply do everything according to the
 * case of updating an already running job. Mainly used for unattended job updates in batch mode
 */
class BatchClientDecisionStrategy implements ClientDecisionStrategy
{
    /**
     * Used only for error logging.
     */
    private Logger logger = Logger.getLogger(BatchClientDecisionStrategy.class);


    public boolean onAskForJobUpdate()
    {
        // Always confirms, so any update passing the updater's checks is sent unattended.
        return true;
    }


    public void onExeption(Exception exception)
    {
        // Only logged; batch mode shows no dialog.
        logger.error("", exception);
    }
}
