/*
 * Owns one model and one controller for the EtherCAT diagnostic screen, both created at
 * construction with the controller bound to the model. start hands the facade and the diagnostics
 * service to the model and then starts the controller; shutdown stops them in the same order.
 * Views reach both only through the interface getters.
 */
package de.melvelor.register.presenter.maintenance.ethercat.impl;

import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticController;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;

public class EtherCATDiagnosticPresenterImpl implements EtherCATDiagnosticPresenter {

    private final EtherCATDiagnosticModelImpl model;
    
    private final EtherCATDiagnosticControllerImpl controller;
    
    /**
     * Konstruktor des Diagnostic-Presenters der EtherCAT-Komponente.
     */
    public EtherCATDiagnosticPresenterImpl() {
        model = new EtherCATDiagnosticModelImpl();
        // The model must exist first, because the controller's constructor asks it for the shared
        // model.
        controller = new EtherCATDiagnosticControllerImpl(model);
    }
    
    /**
     * Initialisiert den Presenter mit Modell und Controller.
     * 
     * @param globalControlServiceFacade
     *            Die globale Facade
     * @param diagnosticsEthercat
     *            Diagnostic-Service der EtherCAT-Komponente
     */
    public void start(IGlobalControlServiceFacade globalControlServiceFacade, DiagnosticsEthercat diagnosticsEthercat) {
        // The model goes first because it is the part that stores the services and subscribes to
        // them.
        model.start(globalControlServiceFacade, diagnosticsEthercat);
        controller.start();
    }
    
    /**
     * Beendet Modell und Controller des Presenters.
     */
    public void shutdown() {
        // Removes the model's service listeners, which needs start to have run, since the model
        // uses the service it stored then.
        model.shutdown();
        controller.shutdown();
    }

    /*
     * (Kein Javadoc)
     * @see de.melvelor.register.presenter.maintenance.ethercat.api.
     * EtherCATDiagnosticPresenter#getModel()
     */
    @Override
    public EtherCATDiagnosticModel getModel() {
        return model;
    }

    /*
     * (Kein Javadoc)
     * @see de.melvelor.register.presenter.maintenance.ethercat.api.
     * EtherCATDiagnosticPresenter#getController()
     */
    @Override
    public EtherCATDiagnosticController getController() {
        return controller;
    }
       
}
