package de.melvelor.register.twincat.database.handler.type.common.profibus;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Creates the Profibus address element, or none if the address number is 0.
 *
 */
class ProfibusSlaveAddressDelegator {

    private final static Logger logger = Logger.getLogger(ProfibusSlaveAddressDelegator.class);

    private final String elementName;
    private final int profibusAddressNumber;

    /**
     * Creates a delegator using the specified values.
     *
     * @param elementName           the name of the element containing the profibus station address number
     * @param profibusAddressNumber the profibus address number
     */
    ProfibusSlaveAddressDelegator(final String elementName, final int profibusAddressNumber) {

        this.elementName = elementName;
        this.profibusAddressNumber = profibusAddressNumber;
    }

    /**
     * Creates an Profibus Address Element
     *
     * @return the XML element, or <code>null</code> if the address number is 0
     */
    Element createProfibusAddress() {

        Element fieldbusAddressElement = null;
        // Only exactly 0 suppresses the element. Any other value, negative included, becomes its
        // text; for example 5 gives the text "5".
        if (this.profibusAddressNumber != 0) {

            fieldbusAddressElement = new Element(this.elementName);
            fieldbusAddressElement.addContent(String.valueOf(this.profibusAddressNumber));
        }

        // The message is computed from the same zero test, so the debug log matches whether an
        // element was returned.
        String message = (this.profibusAddressNumber == 0) ? "will not be set" : " is set to " + this.profibusAddressNumber;
        logger.debug("Profibus Address " + message);

        return fieldbusAddressElement;
    }

}
