package de.melvelor.register.presenter.maintenance.ethercat.impl;

import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticController;
import de.melvelor.register.presenter.maintenance.common.impl.CommonDiagnosticControllerImpl;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticController;

/**
 * Implementierung des Controllers der MVC des Diagnoseseite der EtherCAT-Komponente.
 */
public class EtherCATDiagnosticControllerImpl implements EtherCATDiagnosticController {

    /**
     * {@link CommonDiagnosticController} fuer die gemeinsamen Diagnosefunktionen.
     */
    private final CommonDiagnosticController commonController;

    /**
     * {@link EtherCATDiagnosticModelImpl}.
     */
    private final EtherCATDiagnosticModelImpl model;

    /**
     * @param model
     *            aktuelles Modell der MVC
     */
    public EtherCATDiagnosticControllerImpl(EtherCATDiagnosticModelImpl model) {
        // Wraps the model's own common model, so resets reach the diagnostics service that the
        // model was started with. The model must therefore be fully constructed here.
        this.commonController = new CommonDiagnosticControllerImpl(model.getCommonModelImpl());
        this.model = model;
    }

    /**
     * Methode zur Initialisierung des Controllers.
     */
    void start() {
    }

    /**
     * Methode zum Beenden des Controllers.
     */
    void shutdown() {
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticController
     * #getCommonController()
     */
    @Override
    public CommonDiagnosticController getCommonController() {
        return commonController;
    }

    /*
     * (Kein Javadoc)
     * @see de.melvelor.register.presenter.maintenance.ethercat.api.
     * EtherCATDiagnosticController#setSelectedSlave(int)
     */
    @Override
    public void setSelectedSlave(int adress) {
        // The model ignores the selection until it has been started and holds a slave map.
        model.setSelectedSlave(adress);
    }
}
