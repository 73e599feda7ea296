package de.melvelor.register.presenter.maintenance.ethercat.api;

/**
 * Praesentationsdienst der EtherCAT-Diagnostik.
 */
public interface EtherCATDiagnosticPresenter {

    /**
     * @return Das Modell der MVC der EtherCAT-Diagnostikseite.
     */
    EtherCATDiagnosticModel getModel();

    /**
     * @return Der Controller der MVC der EtherCAT-Diagnostikseite.
     */
    EtherCATDiagnosticController getController();
}
