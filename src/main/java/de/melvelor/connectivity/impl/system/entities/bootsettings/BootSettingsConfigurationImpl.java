/*
 * Holds the boot settings entity's system node together with the configurator that writes to it;
 * both are fixed at construction and only returned afterwards.
 */
package de.melvelor.connectivity.impl.system.entities.bootsettings;

import de.melvelor.connectivity.api.system.entities.bootsettings.BootSettingsConfiguration;
import de.melvelor.connectivity.api.system.entities.bootsettings.BootSettingsConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

public class BootSettingsConfigurationImpl implements BootSettingsConfiguration {
    final private SystemNode bootSettingsNode;
    final private BootSettingsConfigurator bootSettingsConfigurator;
    
    public BootSettingsConfigurationImpl(SystemNode bootSettingsNode, BootSettingsConfigurator bootSettingsConfigurator) {
        this.bootSettingsNode = bootSettingsNode;
        this.bootSettingsConfigurator = bootSettingsConfigurator;
    }
    
    /**
     * BootSettingsType hands this same node to the configurator.
     */
    public SystemNode getSystemNode() {
        return this.bootSettingsNode;
    }
    
    public BootSettingsConfigurator getBootSettingsConfigurator() {
        return this.bootSettingsConfigurator;
    }
}
