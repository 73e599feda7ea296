/*
 * Reads the supported locales from a parsed application configuration. The constructor keeps the
 * root's "supported-locales" child, and getSupportedLocales turns each of its "locale" children
 * into a Locale.
 */
package de.melvelor.register.cftool.datasource.hmiclient;

import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;

/** Provides read access to the application settings, which are loadable with an ApplicationConfigLoader. */
class ApplicationConfigWrapper {

	/* Element names. */
	private static final String	ELEM_SUPPORTED_LOCALES	= "supported-locales";
	private static final String	ELEM_LOCALE				= "locale";
	
	/* Attribute names. */
	private static final String	ATTR_LANG				= "language";
	private static final String	ATTR_CTRY				= "country";
	private static final String	ATTR_VAR				= "variant";

	private final Element		supportedLocales;

	ApplicationConfigWrapper(Document applicationConfigDoc) {
		// JDOM returns null when the child is absent, so getSupportedLocales would then fail with
		// a NullPointerException.
		supportedLocales = applicationConfigDoc.getRootElement().getChild(ELEM_SUPPORTED_LOCALES);
	}


	/** Get all supported locales from the configuration file. */
	Locale[] getSupportedLocales() {
		// Document order is kept. No locale children gives an empty array.
		List<Element> localeList = supportedLocales.getChildren(ELEM_LOCALE);
		Locale[] result = new Locale[localeList.size()];
		for (int i = 0; i < localeList.size(); i++) {
			Element localeElement = localeList.get(i);
			// A missing attribute becomes "", so <locale language="de"/> gives new Locale("de",
			// "", "").
			String lang = localeElement.getAttributeValue(ATTR_LANG, "");
			String country = localeElement.getAttributeValue(ATTR_CTRY, "");
			String variant = localeElement.getAttributeValue(ATTR_VAR, "");

			Locale loc = new Locale(lang, country, variant);
			
			result[i] = loc;
		}
		return result;
	}
}
