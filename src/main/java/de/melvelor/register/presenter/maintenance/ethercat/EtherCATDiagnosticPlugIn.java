/*
 * Plug-in that connects the EtherCAT diagnostic presenter to the loose-coupling framework.
 * register publishes the presenter under its interface name. connect looks up the EtherCAT
 * diagnostics service and the global control facade. start hands both to the presenter and sets
 * the started flag, and shutdown stops the presenter only after a successful start. The presenter
 * is built together with the plug-in, so it can be registered before its services are known.
 */
package de.melvelor.register.presenter.maintenance.ethercat;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.ethercat.impl.EtherCATDiagnosticPresenterImpl;

public class EtherCATDiagnosticPlugIn implements IPlugIn {

    /**
     * Created eagerly so register can publish it before connect supplies any services; it only
     * works once start has run.
     */
    private EtherCATDiagnosticPresenterImpl diagnosticPresenter = new EtherCATDiagnosticPresenterImpl();

    /**
     * Der Diagnostikdienst der EtherCAT-Komponente.
     */
    private DiagnosticsEthercat diagnosticsEthercat;

    /**
     * Facade
     */
    private IGlobalControlServiceFacade globalControlServiceFacade;

    /**
     * Flag, ob das PlugIn gestartet wurde.
     */
    private boolean isStarted;

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling
     * .plugin.IRegisterInterfaceManager)
     */
    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(EtherCATDiagnosticPresenter.class.getName(), diagnosticPresenter);
        // The start level is the presenter constant inherited from IPlugIn.
        return START_LEVEL_PRESENTER;
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling
     * .plugin.IQueryInterfaceManager)
     */
    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        diagnosticsEthercat = (DiagnosticsEthercat) interfaceMgr.queryInterface(DiagnosticsEthercat.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr
            .queryInterface(IGlobalControlServiceFacade.class.getName());
        // Succeeds only when both lookups are non-null, because start passes both on and the model
        // uses the diagnostics service at once.
        return globalControlServiceFacade != null && diagnosticsEthercat != null;
    }

    /*
     * (Kein Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
     */
    @Override
    public boolean canShutdown() {
        // Shutdown is only offered after start has completed.
        return isStarted;
    }

    /*
     * (Kein Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
     */
    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /*
     * (Kein Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
     */
    @Override
    public void shutdown() {
        // The guard makes repeated shutdown calls harmless and never removes listeners that were
        // not added.
        if (isStarted) {
            diagnosticPresenter.shutdown();
            isStarted = false;
        }
    }

    /*
     * (Kein Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
     */
    @Override
    public void start() throws Exception {
        diagnosticPresenter.start(globalControlServiceFacade, diagnosticsEthercat);
        // Set only after the presenter start returns; if that throws, the flag stays false and
        // shutdown does nothing.
        isStarted = true;
    }

}
