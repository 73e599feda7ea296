/*
 * Holds raw XML fragments and parses each one into a JDOM root element on demand, using one
 * builder per instance with external entity resolution turned off.
 */
package de.melvelor.register.business.twincat.database;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ConfigurationData {
	
	/**
	 * Prepended to every fragment, so fragments are read as ISO-8859-1, and a fragment carrying
	 * its own XML declaration would fail to parse and be skipped.
	 */
	private static final String XML_PROLOG = "<?xml version='1.0' encoding='ISO-8859-1' ?>";
	private final static Logger log = Logger.getLogger(ConfigurationData.class);

	private final String[] configurationXmlStrings;
	private final SAXBuilder saxBuilder = new SAXBuilder();

	public ConfigurationData(final String[] configurationXmlStrings) {
		this.configurationXmlStrings = configurationXmlStrings;
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}

	public Collection<Element> getConfigurationXmlElements() {
		final List<Element> result = new ArrayList<>(configurationXmlStrings.length);

		// Parsing happens anew on each call; a fragment that fails to parse is logged and dropped,
		// so the list keeps input order but may be shorter, e.g. three strings with one malformed
		// give two elements.
		for (final String xmlString : configurationXmlStrings) {
			try {
				final Document configDoc = saxBuilder.build(new StringReader(XML_PROLOG + xmlString));
				result.add(configDoc.getRootElement());
			} catch (final Exception e) {
				log.error("Caught exception", e);
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return "[ConfigurationData(configurationXmlStrings=" + Arrays.toString(configurationXmlStrings) + ")]";
	}
}
