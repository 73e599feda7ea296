/*
 * Holds the license system node together with the configurator that writes to it, both fixed at
 * construction and returned as given.
 */
package de.melvelor.connectivity.impl.system.entities.license;

import de.melvelor.connectivity.api.system.entities.license.LicenseConfiguration;
import de.melvelor.connectivity.api.system.entities.license.LicenseConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

public class LicenseConfigurationImpl implements LicenseConfiguration
{
    private final SystemNode licenseNode;
    private final LicenseConfigurator licenseConfigurator;

    /**
     * LicenseType passes the same node here and into the configurator, so both fields refer to one
     * node.
     */
    public LicenseConfigurationImpl(SystemNode licenseNode, LicenseConfigurator licenseConfigurator)
    {
        this.licenseNode = licenseNode;
        this.licenseConfigurator = licenseConfigurator;
    }

    public SystemNode getSystemNode() {
        return licenseNode;
    }
    
    public LicenseConfigurator getLicenseConfigurator() {
        return licenseConfigurator;
    }
}
