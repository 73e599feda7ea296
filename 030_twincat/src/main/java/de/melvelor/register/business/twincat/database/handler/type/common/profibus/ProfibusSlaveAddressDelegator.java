/*
 * Builds the optional JDOM element that carries a Profibus address under a configurable element
 * name, for use by the box and device handlers.
 */
package de.melvelor.register.business.twincat.database.handler.type.common.profibus;

import org.apache.log4j.Logger;
import org.jdom.Element;

class ProfibusSlaveAddressDelegator {

	private static final Logger logger = Logger.getLogger(ProfibusSlaveAddressDelegator.class);

	private final String elementName;
	private final int profibusAddressNumber;

	ProfibusSlaveAddressDelegator(String elementName, int profibusAddressNumber) {
		this.elementName = elementName;
		this.profibusAddressNumber = profibusAddressNumber;
	}

	/**
	 * A number of 0 means no address, and null is returned. Otherwise each call creates a new
	 * element; for example, name StationNo and number 5 give <StationNo>5</StationNo>.
	 */
	Element createProfibusAddress() {
		Element fieldbusAddressElement = null;
		if (this.profibusAddressNumber != 0) {
			fieldbusAddressElement = new Element(this.elementName);
			fieldbusAddressElement.addContent(String.valueOf(this.profibusAddressNumber));
		}
		String message = (this.profibusAddressNumber == 0) ? "will not be set" : " is set to " + this.profibusAddressNumber; 
		logger.debug("Profibus Address " + message);
		return fieldbusAddressElement;
	}

}
