/*
 * Renders a fieldbus device's station number as a JDOM XML element.
 */
package de.melvelor.connectivity.api.system.properties;

import org.jdom.Element;

/**
 * Station number of a fieldbus device.
 */
public interface StationNumber {

	Element toJDomElement();
}
