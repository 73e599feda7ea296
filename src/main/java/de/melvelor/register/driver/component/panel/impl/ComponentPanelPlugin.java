/*
 * Runs the plugin lifecycle for the component panels. connect looks up the PLC connection state
 * listenable, the Machine and the service facade. register publishes the repository, which stays
 * empty until start. For each installed machine unit, start builds a PanelWriter, a
 * PanelTransferObjectHandler, a ComponentPanelConfigurator and a ComponentPanelImpl sharing that
 * unit, and adds the panel to the repository. shutdown shuts all panels down and empties the
 * repository.
 */
package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.driver.component.panel.api.ComponentPanelRepository;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;

/**
 * Plugin that controls component panels.
 * 
 */
public class ComponentPanelPlugin implements IPlugIn {
    
    private ComponentPanelRepositoryImpl componentPanelRepository;
    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    private Machine machine;
    private IServiceExtendedControlFacade serviceFacade;
    /**
     * Set only at the end of start and cleared by shutdown; canShutdown and isStarted both report
     * it.
     */
    private boolean isStarted = false;
    
    public ComponentPanelPlugin() {
        this.componentPanelRepository = new ComponentPanelRepositoryImpl();
    }
    
    @Override
    public boolean canShutdown() {
        return isStarted;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager.
                queryInterface(PlcConnectionState.class.getName());
        machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
        serviceFacade = (IServiceExtendedControlFacade) interfaceManager.
                queryInterface(IServiceExtendedControlFacade.class.getName());
        // Succeeds only if all three interfaces were found. start dereferences machine and passes
        // the other two to every handler and configurator.
        return plcConnectionStateListenable != null && machine != null && serviceFacade != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(ComponentPanelRepository.class.getName(), componentPanelRepository);
        return START_LEVEL_DEFAULT;
    }

    @Override
    public void shutdown() {
        // Guarded, so a shutdown before start, or a second shutdown, does nothing beyond clearing
        // the flag.
        if (isStarted) {
            componentPanelRepository.shutdown();
        }
        isStarted = false;
    }

    @Override
    public void start() {
        // Only installed units get a panel. Each unit gets its own writer, handler and
        // configurator, none shared between units.
        MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
        for (MachineUnit machineUnit: machine.getMachineUnitRepository().getMachineUnits(filter)) {
            PanelWriter panelWriter = new PanelWriter();
            // The handler is built before the configurator because the configurator writes through
            // it.
            PanelTransferObjectHandler panelTransferObjectHandler = new PanelTransferObjectHandler(
                    machineUnit, plcConnectionStateListenable, panelWriter);
            ComponentPanelConfigurator configurator = new ComponentPanelConfigurator(
                    machineUnit, serviceFacade, plcConnectionStateListenable, 
                    panelTransferObjectHandler);
            ComponentPanelImpl componentPanel = new ComponentPanelImpl(
                    machineUnit, panelTransferObjectHandler, configurator);
            // The repository keys panels by index, so for two units with the same index only the
            // first panel added stays in the set.
            componentPanelRepository.addComponentPanel(componentPanel);
        }
        // Runs each panel's start in index order. Configuration itself is driven by the
        // configurators' listeners, not by this call.
        componentPanelRepository.start();
        isStarted = true;
    }
    
}
