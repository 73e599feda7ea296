/*
 * Adapts one machine unit to the ComponentPanel API by delegating to its
 * PanelTransferObjectHandler, with the index taken from the unit. parametrize stores and writes
 * the given data, and unparametrize writes the cleared data. shutdown releases the handler and
 * configurator built for the same unit in ComponentPanelPlugin.start.
 */
package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.driver.component.panel.api.ComponentPanel;
import de.melvelor.register.driver.component.panel.api.ComponentPanelParameterizationData;
import de.melvelor.register.machine.api.units.MachineUnit;

/**
 * Implementation of a component panel.
 *
 */
class ComponentPanelImpl implements ComponentPanel {
    
    private final MachineUnit machineUnit;
    private final PanelTransferObjectHandler panelTransferObjectHandler;
    private final ComponentPanelConfigurator configurator;

    /**
     * Creates a new instance of this panel.
     */
    ComponentPanelImpl(
            final MachineUnit machineUnit,
            final PanelTransferObjectHandler panelTransferObjectHandler,
            final ComponentPanelConfigurator configurator) {
        this.machineUnit = machineUnit;
        this.panelTransferObjectHandler = panelTransferObjectHandler;
        this.configurator = configurator;
    }
    
    @Override
    public int getIndex() {
        // The repository orders panels by this value, so it also sets the panel's position in
        // getComponentPanels.
        return machineUnit.getIndex();
    }

    @Override
    public void parametrize(ComponentPanelParameterizationData componentPanelParameter) throws ConnectivityException {
        panelTransferObjectHandler.parametrize(componentPanelParameter);
    }

    @Override
    public void unparametrize(ComponentPanelParameterizationData componentPanelParameter) throws ConnectivityException {
        // Writes the handler's cleared state (no mark center deviation, all thresholds 0).
        panelTransferObjectHandler.parametrize(new ComponentPanelParameterizationData(
                false, 0, 0, 0, 0));
    }

    /**
     * Starts the component panel.
     */
    void start() {
    }

    /**
     * Shutdown this component panel.
     */
    void shutdown() {
        // The handler's dispose only removes its connection listener and keeps its last
        // PlcConnected. The cleared configuration that configurator.dispose writes next therefore
        // still reaches a PLC that was connected.
        panelTransferObjectHandler.dispose();
        configurator.dispose();
    }

}
