package de.melvelor.register.presenter.maintenance.ethercat.api;

import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticController;

/**
 * Controller der MVC des Diagnosebildschirms der EtherCAT-Komponente.
 */
public interface EtherCATDiagnosticController {

    /**
     * @return Controller fuer die gemeinsamen Diagnosefunktionen.
     */
    CommonDiagnosticController getCommonController();

    /**
     * Setzt fest welche Slave angezeigt werden soll.
     * 
     * @param adress
     *            Adresse des Slaves
     */
    void setSelectedSlave(int adress);

}
