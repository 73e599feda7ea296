/*
 * Splits a settings ID at its first dot into block and item names, or returns null when it has
 * fewer than two tokens.
 */
package de.melvelor.register.cftool.datasource.settings;

import java.util.StringTokenizer;

class SettingsSpecificIdTransformer {

	private static final String SETTINGS_SPEC_ID_SEPARATOR = ".";

	static class BlockItemNamePair {
		final String blockName;
		final String itemName;
		
		BlockItemNamePair(String blockName, String itemName) {
			this.blockName = blockName;
			this.itemName = itemName;
		}
	}

	static BlockItemNamePair transform(String settingsSpecID) {
		StringTokenizer st = new StringTokenizer(settingsSpecID, SETTINGS_SPEC_ID_SEPARATOR);
		if (st.countTokens() < 2) {
			return null; 
		}
		String blockName = st.nextToken();
		// Later dots stay in the item: "A.b.c" gives block "A" and item "b.c".
		String itemName = settingsSpecID.substring(blockName.length() + 1);
		return new BlockItemNamePair(blockName, itemName);
	}
}
