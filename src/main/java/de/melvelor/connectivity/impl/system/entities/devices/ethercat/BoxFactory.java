/*
 * Builds an EtherCATBoxImpl from a box node's JDOM element. Name and path come from ItemName and
 * PathName. The optional physical address and the CANopen identity come from EtherCAT/Slave/Info.
 * The previous port comes from the first PreviousPort child of EtherCAT/Slave whose Selected
 * attribute is 1.
 */
package de.melvelor.connectivity.impl.system.entities.devices.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.impl.system.entities.devices.AbstractFactory;
import de.melvelor.connectivity.impl.system.entities.devices.CANopenIdentityFactory;

import java.util.List;
import java.util.Map;

import org.jdom.Element;

class BoxFactory extends AbstractFactory {

    EtherCATBoxImpl createFromJDomRepresentation(Element jDomRepresentation, Map<Integer, EtherCATBoxImpl> portToBoxMap)
            throws ConnectivityException {
        String name = getName(jDomRepresentation);
        String path = getPath(jDomRepresentation);
        Element infoElement = getMandatoryDescendant(jDomRepresentation, "EtherCAT", "Slave", "Info");
        Integer address;
        // A missing PhysAddr leaves the address null. One that is present but not a decimal
        // integer makes parseInt throw NumberFormatException rather than ConnectivityException.
        if (infoElement.getChild("PhysAddr") != null) {
            address = Integer.parseInt(infoElement.getChild("PhysAddr").getValue());
        } else {
            address = null;
        }
        CANopenIdentity identity = CANopenIdentityFactory.createFromElement(getMandatoryDescendant(jDomRepresentation,
                "EtherCAT", "Slave", "Info"));
        Element slaveElement = getMandatoryDescendant(jDomRepresentation, "EtherCAT", "Slave");
        List<Element> previousPortElements = slaveElement.getChildren("PreviousPort");
        // Stays null when no PreviousPort is marked selected, in which case the box later reports
        // no previous box.
        Integer previousPort = null;
        for (Element previousPortElement : previousPortElements) {
            if ("1".equals(previousPortElement.getAttributeValue("Selected"))) {
                previousPort = Integer.parseInt(previousPortElement.getChildText("PhysAddr"));
                break;
            }
        }
        return new EtherCATBoxImpl(name, path, address, identity, previousPort, portToBoxMap);
    }
}
