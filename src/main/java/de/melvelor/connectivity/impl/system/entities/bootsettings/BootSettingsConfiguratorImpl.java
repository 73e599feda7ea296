/*
 * Writes boot settings by giving XML elements to the wrapped system node, one element per call.
 */
package de.melvelor.connectivity.impl.system.entities.bootsettings;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.bootsettings.BootSettingsConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

public class BootSettingsConfiguratorImpl implements BootSettingsConfigurator {
    final private SystemNode licenseNode;
    
    public BootSettingsConfiguratorImpl(SystemNode licenseNode) {
        this.licenseNode = licenseNode;
    }
    
    public void setAutologon(String userName, String password) throws ConnectivityException, InterruptedException {
        // Nests AutoLogon set to "true", the user name and the password as text under System and
        // then BootSettings.
        this.licenseNode.consumeJDomElement(new Element("System")
            .addContent(new Element("BootSettings")
                .addContent(new Element("AutoLogon").setText(Boolean.TRUE.toString()))
                .addContent(new Element("LogonUserName").setText(userName))
                .addContent(new Element("LogonPassword").setText(password)) ));
    }

    public void setAutorun() throws ConnectivityException, InterruptedException {
        // Sends only AutoRun set to "true" under the same System and BootSettings path, separately
        // from any autologon call.
        this.licenseNode.consumeJDomElement(new Element("System")
            .addContent(new Element("BootSettings")
                .addContent(new Element("AutoRun").setText(Boolean.TRUE.toString())) ));
    }

}
