/*
 * Plug-in that builds one registar product instance with its help system and machine limits, and
 * publishes it under the ProductInstance interface name during registration. Its started flag is
 * set by start, cleared by shutdown, and read by canShutdown and isStarted.
 */
package de.melvelor.register.instance.registar;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.instance.api.HelpSystem;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.instance.api.ProductMachine;

public class InstanceRegistarPlugIn implements IPlugIn {

    private boolean started = false;

    private final HelpSystem helpSystem = new HelpSystemImpl();
    private final ProductMachine productMachine = new ProductMachineImpl();
    /**
     * Field initializers run in textual order, so both collaborators already exist when this
     * instance is built.
     */
    private final ProductInstance productInstance = new ProductInstanceImpl(helpSystem, productMachine);

    public int register(IRegisterInterfaceManager interfaceManager) {
        interfaceManager.registerInterface(ProductInstance.class.getName(), productInstance);
        return START_LEVEL_DOMAIN;
    }

    public boolean connect(IQueryInterfaceManager interfaceManager) {
        return true;
    }

    public void start() throws Exception {
        this.started = true;
    }

    public boolean canShutdown() {
        // Shutdown is allowed only after start and before shutdown.
        return this.started;
    }

    public void shutdown() {
        this.started = false;
    }

    public boolean isStarted() {
        return this.started;
    }
}
