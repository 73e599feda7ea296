/*
 * Holds the autoboot entity's system node together with the configurator that writes to it; both
 * are fixed at construction and only returned afterwards.
 */
package de.melvelor.connectivity.impl.system.entities.autoboot;

import de.melvelor.connectivity.api.system.entities.autoboot.AutobootConfiguration;
import de.melvelor.connectivity.api.system.entities.autoboot.AutobootConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

public class AutobootConfigurationImpl implements AutobootConfiguration {
    final private SystemNode autobootNode;
    final private AutobootConfigurator autobootConfigurator;
    
    public AutobootConfigurationImpl(SystemNode autobootNode, AutobootConfigurator autobootConfigurator) {
        this.autobootNode = autobootNode;
        this.autobootConfigurator = autobootConfigurator;
    }
    
    /**
     * AutobootType hands this same node to the configurator.
     */
    public SystemNode getSystemNode() {
        return this.autobootNode;
    }

    public AutobootConfigurator getAutobootConfigurator() {
        return this.autobootConfigurator;
    }
}
