package de.melvelor.register.externaljobcontrol;

import de.melvelor.commons.task.Task;

/**
 * Interface welche alle Funktionen beschreibt, welche zum Ausführen von Aufträge externer Steuerung benötigt.
 */
public interface ExternalJobControlProcessExecuter {

    /**
     * Führt den neuen Upload des Steuerauftrag aus.
     *
     * @param produceJobTask
     */
    void produceJob(Task produceJobTask);

    /**
     * Führt eine Änderung des Jobs bei Formatänderung aus.
     *
     * @param formatSize
     */
    void updateFormat(Task formatSize);

    /**
     * Führt eine Änderung des Steuerauftrages aus.
     *
     * @param saveJobTask
     */
    void saveJob(Task saveJobTask);

    /**
     * Führt die Löschung des Steuerauftages aus.
     *
     * @param deleteJobTask
     */
    void deleteJob(Task deleteJobTask);

    /**
     * Führt eine neue Bearbeitung des Steuerauftages aus.
     *
     * @param updateJobTask
     */
    void updateJob(Task updateJobTask);
}
