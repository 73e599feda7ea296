/*
 * Plugs the machine service into a plugin host through a fixed lifecycle: register publishes the
 * MachineImpl under the Machine interface name, connect looks up the configuration delegate,
 * product instance and configuration facade, and start hands those three to the MachineImpl and
 * marks the plugin started. Shutdown clears the started state and stops the MachineImpl.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

public class MachinePlugin implements IPlugIn {

    private boolean isStarted = false;

    private IConfigurationFacade configurationFacade;
    private ProductInstance productInstance;
    private IParameterDataDelegate configurationDataDelegate;
    /**
     * Created at construction, so register can publish the same object that start later
     * configures.
     */
    private MachineImpl machineImpl = new MachineImpl();

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(
                Machine.class.getName(), machineImpl);
        return 44;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        this.configurationDataDelegate = (IParameterDataDelegate) interfaceManager
                .queryInterface(Instances.CONFIGURATION.toString());
        this.productInstance = (ProductInstance) interfaceManager
                .queryInterface(ProductInstance.class.getName());
        this.configurationFacade = (IConfigurationFacade) interfaceManager
                .queryInterface(IConfigurationFacade.class.getName());

        // Connection succeeds only when all three lookups returned an object; a single missing
        // service yields false.
        return this.configurationDataDelegate != null
                && this.productInstance != null
                && this.configurationFacade != null;
    }

    @Override
    public void start() throws Exception {
        // Uses the fields set in connect; calling start before connect passes nulls.
        machineImpl.setConfiguration(configurationFacade, productInstance,
                configurationDataDelegate);

        isStarted = true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean canShutdown() {
        return isStarted();
    }

    @Override
    public void shutdown() {
        // The guard makes repeated or premature shutdown calls no-ops.
        if (isStarted()) {
            machineImpl.shutdown();
            isStarted = false;
        }
    }
}
