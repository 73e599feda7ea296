package de.melvelor.connectivity.twincat.plc;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts type names to upper case and maps the
 * built-in type name aliases to their normalized form.
 */
public class TypeNameNormalizer {
	private static final Map<String, String> TYPE_NAME_MAP = new HashMap<String, String>();
	static {
		TYPE_NAME_MAP.put("INT8", "SINT");
		TYPE_NAME_MAP.put("INT16", "INT");
		TYPE_NAME_MAP.put("INT32", "DINT");
		
		TYPE_NAME_MAP.put("UINT8", "USINT");
		TYPE_NAME_MAP.put("UINT16", "UINT");
		TYPE_NAME_MAP.put("UINT32", "UDINT");
	}
	/**
	 * Upper-cases first, so the lookup ignores case. "int16" gives "INT", and unmapped names come
	 * back upper-cased, e.g. "MyStruct" gives "MYSTRUCT".
	 */
	public static String normalize(String typeName) {
		String typeNAME = typeName.toUpperCase();
		String normalizedTypeName = TYPE_NAME_MAP.get(typeNAME);
		normalizedTypeName = normalizedTypeName == null ? typeNAME : normalizedTypeName;
		return normalizedTypeName;
	}
}
