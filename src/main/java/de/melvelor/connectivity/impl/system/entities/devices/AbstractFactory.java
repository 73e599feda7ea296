/*
 * Base for factories that read values out of JDOM elements. getMandatoryDescendant walks a chain
 * of child names one level at a time and throws ConnectivityException at the first missing step.
 * getName and getPath use it to read the text of the ItemName and PathName children.
 */
package de.melvelor.connectivity.impl.system.entities.devices;

import de.melvelor.connectivity.api.access.ConnectivityException;

import org.jdom.Element;

public abstract class AbstractFactory {

    /**
     * With no names given, the element itself is returned. For ("EtherCAT", "Slave", "Info") it
     * descends three levels, and the exception names the parent where the chain broke.
     */
    protected Element getMandatoryDescendant(Element jDomRepresentation, String ... namePathToDescendant)
            throws ConnectivityException {
        Element result = jDomRepresentation;
        for (String childName : namePathToDescendant) {
            result = getMandatoryChild(result, childName);
        }
        return result;
    }

    private Element getMandatoryChild(Element parent, String childName) throws ConnectivityException {
        Element child = parent.getChild(childName);
        if (child == null) {
            throw new ConnectivityException("Parent " + parent.getName() + " has no child named " + childName);
        }
        return child;
    }

    protected String getName(Element jDomRepresentation) throws ConnectivityException {
        return getMandatoryDescendant(jDomRepresentation, "ItemName").getText();
    }

    protected String getPath(Element jDomRepresentation) throws ConnectivityException {
        return getMandatoryDescendant(jDomRepresentation, "PathName").getText();
    }
}
