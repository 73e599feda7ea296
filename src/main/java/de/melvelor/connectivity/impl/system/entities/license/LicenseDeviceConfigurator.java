/*
 * Writes a license object ID into the system tree by creating a child of the license node and
 * filling it from a small XML element.
 */
package de.melvelor.connectivity.impl.system.entities.license;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.license.LicenseConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

public class LicenseDeviceConfigurator implements LicenseConfigurator
{
    private final SystemNode licenseNode;

    public LicenseDeviceConfigurator(SystemNode licenseNode)
    {
        this.licenseNode = licenseNode;
    }

    public void setObjectId(String objectId) throws ConnectivityException, InterruptedException
    {
        // Every call issues a createChild for "Unbound" and passes it a LicenseDeviceDef element
        // whose ObjectID child holds the given text, so two calls make two createChild requests.
        licenseNode.createChild("Unbound", 0).consumeJDomElement(new Element("LicenseDeviceDef")
                                                                .addContent(new Element("ObjectID").setText(objectId)));
    }
}
