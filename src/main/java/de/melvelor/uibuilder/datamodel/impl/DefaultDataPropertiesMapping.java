/*
 * Holds a label key and an enumeration key prefix per ID in two maps; the package-private setters
 * fill them, as DefaultDataPropertiesMappingBuilder does, and the getters return null for IDs
 * never set.
 */
package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.ID;

import java.util.HashMap;
import java.util.Map;

class DefaultDataPropertiesMapping implements DataPropertiesMapping {

	private final Map<ID, String> labelKeyMap = new HashMap<ID, String>();
	private final Map<ID, String> enumKeyPrefixMap = new HashMap<ID, String>();

	/**
	 * Overwrites any earlier key for the same ID; a null key is stored as well.
	 */
	void setLabelKey(final ID dataID, final String labelKey) {
		this.labelKeyMap.put(dataID, labelKey);
	}

	@Override
	public String getLabelKey(final ID dataID) {
		return this.labelKeyMap.get(dataID);
	}

	void setEnumerationKeyPrefix(final ID dataID, final String enumKeyPrefix) {
		this.enumKeyPrefixMap.put(dataID, enumKeyPrefix);
	}

	@Override
	public String getEnumerationKeyPrefix(final ID dataID) {
		return this.enumKeyPrefixMap.get(dataID);
	}

}
