/*
 * Wires application state tracking into the plug-in lifecycle. connect looks up the machine, the
 * production manager and the application state parameter, and start hands them to a new
 * ApplicationStateImpl and starts it. shutdown stops that object only after start has set the
 * started flag.
 */
package de.melvelor.register.applicationstate;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.persistence.parameter.ApplicationStateParameter;
import de.melvelor.register.persistence.parameter.Instances;
import de.melvelor.register.production.ProductionManager;
import de.macio.commons.exceptions.AbstractMacioException;

/**
 * The ApplicationState stores the current state of the application. This data does not fit into the normal configuration
 * and is not handled by a normal ParameterSet.
 */
public class ApplicationStatePlugIn implements IPlugIn {

    private boolean started = false;
    private Machine machine;
    private ProductionManager productionManager;

    private ApplicationStateParameter applicationStateParameter;

    private ApplicationStateImpl applicationState;

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {

        return 53;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());
        applicationStateParameter = (ApplicationStateParameter) interfaceMgr.queryInterface(
                Instances.APPLICATION_STATE.toString());

        // start relies on all three lookups, so connect reports failure if any one of them is
        // missing.
        return machine != null && productionManager != null && applicationStateParameter != null;
    }

    @Override
    public void start() throws AbstractMacioException {
        applicationState = new ApplicationStateImpl();
        applicationState.setParameter(applicationStateParameter, machine,
                productionManager.getProductionStateListenable());
        applicationState.start();

        started = true;
    }

    @Override
    public boolean canShutdown() {
        return true;
    }

    @Override
    public void shutdown() {
        // The guard skips the shutdown call when start never completed, since applicationState may
        // still be null then.
        if (started) {
            applicationState.shutdown();
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }
}
