package de.melvelor.register.externaljobcontrol;

import de.melvelor.commons.task.Task;

/**
 * Speicher für {@link ExternalJobControlProcessExecuter} Objekte und führt Aufträge externer Steuerung aus.
 */
class ExternalJobControlProcessExecuteManagerImpl implements ExternalJobControlProcessExecuteManager {

    /**
     * Stays null until setExternalJobControlProcessExecuter is called, so each execute method
     * throws a NullPointerException if it runs before then.
     */
    private ExternalJobControlProcessExecuter externalJobControlProcessExecuter;

    @Override
    public void setExternalJobControlProcessExecuter(ExternalJobControlProcessExecuter externalJobControlProcessExecuter) {
        // Replaces any earlier executer, and later calls go to the newest one. Passing null puts
        // the manager back into the unset state.
        this.externalJobControlProcessExecuter = externalJobControlProcessExecuter;
    }

    /**
     * Führt eine Änderung des Formates aus.
     *
     * @param updateFormatTask
     */
    void executeUpdateFormat(Task updateFormatTask) {
        externalJobControlProcessExecuter.updateFormat(updateFormatTask);
    }

    /**
     * Führt eine neuen Upload aus.
     *
     * @param produceJobTask
     */
    void executeProduceJob(Task produceJobTask) {
        externalJobControlProcessExecuter.produceJob(produceJobTask);
    }

    /**
     * Führt eine Änderung nach einem Edit-Job Auftrag aus.
     *
     * @param saveJobTask
     */
    void executeSaveJob(Task saveJobTask) {
        externalJobControlProcessExecuter.saveJob(saveJobTask);
    }

    /**
     * Führt einen neuen Auftrag aus, welcher eine Löschung erzwingt.
     *
     * @param deleteJobTask
     */
    void executeDeleteJob(Task deleteJobTask) {
        externalJobControlProcessExecuter.deleteJob(deleteJobTask);
    }

    /**
     * Führt einen neuen Auftrag aus, welcher eine Aktualisierung erzwingt.
     *
     * @param updateJobTask
     */
    void executeUpdateJob(Task updateJobTask) {
        externalJobControlProcessExecuter.updateJob(updateJobTask);
    }
}
