/*
 * Builds the lookup key "blockname.itemname"; block "A" with item "x" gives "A.x".
 */
package de.melvelor.register.persistence.settings;

class ParameterPropertiesIdentifier {
	private final String identifier;

	ParameterPropertiesIdentifier(String blockname, String itemname) {
		this.identifier = blockname + "." +itemname;
	}
	
	String getIdentifier() {
		return identifier;
	}
}
