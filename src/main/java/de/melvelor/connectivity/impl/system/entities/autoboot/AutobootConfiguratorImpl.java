/*
 * Sets a boot project to start automatically by giving one XML element to the wrapped system node.
 */
package de.melvelor.connectivity.impl.system.entities.autoboot;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.autoboot.AutobootConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

public class AutobootConfiguratorImpl implements AutobootConfigurator {
    final private SystemNode licenseNode;
    
    public AutobootConfiguratorImpl(SystemNode licenseNode) {
        this.licenseNode = licenseNode;
    }
    
    public void activate() throws ConnectivityException, InterruptedException {
        // Boolean.TRUE.toString() yields "true", so the element sent is PlcProjectDef holding
        // BootProjectAutostart with text "true".
        this.licenseNode.consumeJDomElement(new Element("PlcProjectDef")
            .addContent(new Element("BootProjectAutostart").setText(Boolean.TRUE.toString())) );
    }

}
