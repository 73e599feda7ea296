/*
 * Immutable pair of data source ID and datasource-specific ID, compared by value so it can key the
 * caches in DatabaseImpl.
 */
package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.uibuilder.datamodel.ID;

/**
 * Implementation of a ID.
 * 
 */
class IDImpl implements ID {

	private static final char DATASOURCE_ID_SEPARATOR = '/';
	private final String dataSourceID;
	private final String datasourceSpecificID;

	IDImpl(final String dataSourceID, final String datasourceSpecificID) {
		super();
		this.dataSourceID = dataSourceID;
		this.datasourceSpecificID = datasourceSpecificID;
	}

	@Override
	public String getDatasourceID() {
		return this.dataSourceID;
	}

	@Override
	public String getDatasourceSpecificID() {
		return this.datasourceSpecificID;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Requires an exact class match, so other ID implementations never equal an IDImpl.
		if (!other.getClass().equals(this.getClass())) {
			return false;
		}
		final ID otherID = (ID) other;
		return otherID.getDatasourceID().equals(this.getDatasourceID())
				&& otherID.getDatasourceSpecificID().equals(this.getDatasourceSpecificID());
	}

	@Override
	public int hashCode() {
		// Example: ("a", "b") gives 17 + 97 + 53 * 98 = 5308, while ("b", "a") gives 17 + 98 + 53
		// * 97 = 5256.
		return 17 + this.dataSourceID.hashCode() + 53 * this.datasourceSpecificID.hashCode();
	}

	@Override
	public String toString() {
		// Example: ("selection", "x") prints "selection/x"; an empty specific part leaves a
		// trailing slash.
		return this.dataSourceID + DATASOURCE_ID_SEPARATOR + this.datasourceSpecificID;
	}

}
