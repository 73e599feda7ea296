package de.melvelor.register.externaljobcontrol;

/**
 * Schnittstelle zum Setzten von {@link ExternalJobControlProcessExecuter} Objekten
 */
public interface ExternalJobControlProcessExecuteManager {

    /**
     * Setzt die Implementierung des {@link ExternalJobControlProcessExecuter}, welche die Aufträge externer Steuerung ausführt.
     */
    void setExternalJobControlProcessExecuter(ExternalJobControlProcessExecuter externalJobControlProcessExecuter);

}
