/*
 * Creates IDImpl instances, either from two given parts or by splitting a string at its first
 * slash.
 */
package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;

/**
 * Implementation of the {@link IDFactory}
 * 
 */
class IDFactoryImpl extends IDFactory {

	private static final char DATASOURCE_ID_SEPARATOR = '/';

	@Override
	public ID createID(final String dataSourceID, final String datasourceSpecificID) {
		return new IDImpl(dataSourceID, datasourceSpecificID);
	}

	@Override
	public ID createID(final String idStringRepresentation) {
		final String datasourceID;
		final String datasourceSpecificID;
		final int index = idStringRepresentation.indexOf(DATASOURCE_ID_SEPARATOR);
		// With no slash, the whole string becomes the data source ID, e.g. "database" becomes
		// ("database", "").
		if (index == -1) {
			datasourceID = idStringRepresentation;
			datasourceSpecificID = "";
		} else {
			// Splits at the first slash only, e.g. "selection/a/b" becomes ("selection", "a/b").
			datasourceID = idStringRepresentation.substring(0, index);
			datasourceSpecificID = idStringRepresentation.substring(index + 1);
		}
		return new IDImpl(datasourceID, datasourceSpecificID);
	}

}
