package de.melvelor.register.twincat.database;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Holds configuration data, that implicitly defines certain network parameters,
 * that lead to the detection of entities.
 * 
 */
public class ConfigurationData {

	/**
	 * Placed in front of every stored string before parsing. A string must therefore not start
	 * with its own XML declaration, or parsing fails.
	 */
	private static final String XML_PROLOG = "<?xml version='1.0' encoding='ISO-8859-1' ?>";

	private static final Logger log = Logger.getLogger(ConfigurationData.class);

	/**
	 * XML data strings from the Twincat IO configuration that specifies the
	 * box.
	 */
	private final String[] configurationXmlStrings;

	private final SAXBuilder saxBuilder = new SAXBuilder();

	/**
	 * Constructs a new {@code ConfigurationData} object specifying the strings
	 * obtained via the TwinCAT IO configuration XML files.
	 * 
	 * @param configurationXmlStrings
	 *            The frame for each configuration xml string
	 *            {@value #XML_PROLOG} is added.
	 */

	public ConfigurationData(final String[] configurationXmlStrings) {
		// The array is kept as given, not copied, so later changes by the caller show up in each
		// parse.
		this.configurationXmlStrings = configurationXmlStrings;
		// external entities are never resolved
		this.saxBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	}

	/**
	 * Gets the XML elements, obtained via the TwinCAT IO configuration XML
	 * files.
	 * 
	 * @return Collection of XML elements.
	 */
	public Collection<Element> getConfigurationXmlElements() {

		final List<Element> result = new ArrayList<>(configurationXmlStrings.length);

		// A string that fails to parse is logged and skipped, so the result can hold fewer
		// elements than there are strings. An empty array gives an empty collection.
		for (final String xmlString : this.configurationXmlStrings) {
			try {
				final Document configDoc = this.saxBuilder.build(new StringReader(XML_PROLOG + xmlString));
				result.add(configDoc.getRootElement());
			} catch (final Exception e) {
				log.error("Caught exception", e);
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return "[" + ConfigurationData.class.getSimpleName() + "(configurationXmlStrings=" + Arrays.toString(configurationXmlStrings) + ")]";
	}

}
