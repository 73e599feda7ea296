/*
 * Holds one process executer and forwards each job task (format update, produce, save, delete, job
 * update) to the matching executer method. Every method synchronizes on this instance, so
 * forwarded tasks run one at a time and never overlap a swap of the executer.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.commons.task.Task;

class ExternalJobControlProcessExecuteManagerImpl implements ExternalJobControlProcessExecuteManager {
    private ExternalJobControlProcessExecuter externalJobControlProcessExecuter;

    @Override
    public synchronized void setExternalJobControlProcessExecuter(
            ExternalJobControlProcessExecuter externalJobControlProcessExecuter) {
        this.externalJobControlProcessExecuter = externalJobControlProcessExecuter;
    }

    /**
     * Precondition for every execute method: an executer must have been set first, since the field
     * starts null and only the setter assigns it.
     */
    synchronized void executeUpdateFormat(Task updateFormatTask) {
        externalJobControlProcessExecuter.updateFormat(updateFormatTask);
    }

    synchronized void executeProduceJob(Task produceJobTask) {
        externalJobControlProcessExecuter.produceJob(produceJobTask);
    }

    synchronized void executeSaveJob(Task saveJobTask) {
        externalJobControlProcessExecuter.saveJob(saveJobTask);
    }

    synchronized void executeDeleteJob(Task deleteJobTask) {
        externalJobControlProcessExecuter.deleteJob(deleteJobTask);
    }

    synchronized void executeUpdateJob(Task updateJobTask) {
        externalJobControlProcessExecuter.updateJob(updateJobTask);
    }
}
