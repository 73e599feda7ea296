package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.register.driver.component.panel.api.ComponentPanelConfigurationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelParameterizationData;

/**
 * This class gets the configuration and the parameterisation data of a component panel. 
 * It can assemble the entire panel parameter of exactly one panel.
 * 
 */
final class ComponentPanelParameter {
    
    /**
     * Both fields stay null until set. PanelWriter reads both, so a write needs configure() to
     * have run first. There is no synchronisation of its own.
     */
    private ComponentPanelConfigurationData configurationData;
    private ComponentPanelParameterizationData parametrizationData;

    ComponentPanelConfigurationData getConfigurationData() {
        return configurationData;
    }

    void setConfigurationData(ComponentPanelConfigurationData panelConfigurationData) {
        this.configurationData = panelConfigurationData;
    }

    ComponentPanelParameterizationData getParametrizationData() {
        return parametrizationData;
    }

    void setParametrizationData(ComponentPanelParameterizationData parametrizationData) {
        this.parametrizationData = parametrizationData;
    }
    
}
