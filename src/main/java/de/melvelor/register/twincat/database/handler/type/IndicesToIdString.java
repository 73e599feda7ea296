/*
 * Static helper that adds one to each index and joins the results with ", " between entries.
 */
package de.melvelor.register.twincat.database.handler.type;

import java.util.List;

/**
 * Turns zero-based indices into the one-based ids shown in entity names, e.g. [0, 2] gives "1, 3".
 */
class IndicesToIdString {

	static String toIdString(List<Integer> indices) {
		StringBuilder ids = new StringBuilder();
		for (Integer index : indices) {
			// The separator is skipped before the first entry; an empty list yields an empty
			// string.
			if (ids.length() > 0) {
				ids.append(", ");
			}
			ids.append(index + 1);
		}
		return ids.toString();
	}
}
