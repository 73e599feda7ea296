package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Builds {@link DataPropertiesMapping} with help of a properties file, which
 * contains for every {@link ID} a line in the following format:
 * <p>
 * "id" = "label function", "enumeration key prefix function"
 * </p>
 * Note: Fill the function strings with "org.melvelor.uinavigation.dcxmlparser.
 * impl.DefaultDCDataPropertiesFunction.LABEL_FUNC" or "<link>
 * org.melvelor.uinavigation.dcxmlparser.impl.DefaultDCDataPropertiesFunction.
 * ENUMERATIONKEY_FUNC</link>"
 * 
 */
public class DefaultDataPropertiesMappingBuilder {

	private static final String TOKEN_SEP = ",";
	// constants
	private static final String REPEAT_SIGN = "\"";

	public static DataPropertiesMapping build(final Properties dataProperties) {
		final DefaultDataPropertiesMapping result = new DefaultDataPropertiesMapping();

		final Enumeration<?> propNames = dataProperties.propertyNames();
		while (propNames.hasMoreElements()) {
			final String propName = (String) propNames.nextElement();
			final ID dataID = IDFactory.getInstance().createID(propName);
			// The tokenizer also returns the commas as tokens. An empty field between two commas
			// therefore leaves its slot null instead of shifting the next value forward.
			final StringTokenizer dataPropTokenizer = new StringTokenizer(dataProperties.getProperty(propName),
					TOKEN_SEP, true);
			final String[] tokens = new String[2];
			int currentTokenIdx = 0;
			// Only the first two fields are read, and anything after a second comma is ignored.
			while (dataPropTokenizer.hasMoreTokens() && (currentTokenIdx < tokens.length)) {
				final String currentToken = dataPropTokenizer.nextToken().trim();
				if (TOKEN_SEP.equals(currentToken)) {
					currentTokenIdx++;
				} else if ((currentTokenIdx > 0) && REPEAT_SIGN.equals(currentToken)) {
					tokens[currentTokenIdx] = tokens[currentTokenIdx - 1];
				} else {
					tokens[currentTokenIdx] = currentToken;
				}
			}
			// A missing field stays null, e.g. a value of just "lbl" sets the enumeration key
			// prefix to null.
			result.setLabelKey(dataID, tokens[0]);
			result.setEnumerationKeyPrefix(dataID, tokens[1]);
		}
		return result;
	}

}
