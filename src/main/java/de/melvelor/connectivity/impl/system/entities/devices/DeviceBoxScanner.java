/*
 * Triggers a box scan on the wrapped system node by sending it two DeviceDef elements in turn. The
 * first sets ScanBoxes to 1 and the second sets it to 0.
 */
package de.melvelor.connectivity.impl.system.entities.devices;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.BoxScanner;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;
import org.jdom.Text;

public class DeviceBoxScanner implements BoxScanner {

    private final SystemNode node;

    public DeviceBoxScanner(SystemNode node) {
        this.node = node;
    }

    public void scanBoxes() throws ConnectivityException, InterruptedException {
        node.consumeJDomElement(new Element("DeviceDef").addContent(new Element("ScanBoxes").addContent(new Text("1"))));
        // Sent after the 1, so the last ScanBoxes value the node receives is 0.
        node.consumeJDomElement(new Element("DeviceDef").addContent(new Element("ScanBoxes").addContent(new Text("0"))));
    }

}
