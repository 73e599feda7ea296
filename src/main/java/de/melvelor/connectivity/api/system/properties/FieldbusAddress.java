/*
 * Renders a box's fieldbus address as a JDOM XML element.
 */
package de.melvelor.connectivity.api.system.properties;

import org.jdom.Element;

/**
 * Fieldbus address of a box.
 */
public interface FieldbusAddress {

	Element toJDomElement();
}
