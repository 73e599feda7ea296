/*
 * Callback contract for walking a type tree: composites and composite arrays arrive as paired
 * enter and exit calls around their members, while elementary values and elementary arrays arrive
 * as single enter calls.
 */
package de.melvelor.connectivity.foreign.typeinfo;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

public interface TypeHandler {
	void enteredComposite(String compositeTypeHeadName);
	void exitedComposite(String compositeTypeHeadName);

	void enteredElementary(ElementaryType elementaryType, String name);

	void enteredCompositeArray(String name, ArrayType arrayType);
	void exitedCompositeArray(String name, ArrayType arrayType);

	void enteredElementaryArray(ElementaryType baseType, String name, ArrayType arrayType);
}
