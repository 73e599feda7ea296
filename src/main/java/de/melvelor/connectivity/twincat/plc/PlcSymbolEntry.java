/*
 * Holds one symbol-table record as unchangeable values that are set once in the constructor.
 * PlcVarDescriptor copies the index group, index offset and size from it to locate the variable,
 * and the name, type and comment stay here for lookups by name.
 */
package de.melvelor.connectivity.twincat.plc;

/**
 * One entry of the PLC symbol table as uploaded over ADS.
 */
class PlcSymbolEntry {

	private final long entryLength;
	private final long iGroup;
	private final long iOffs;
	private final long size;
	private final long dataType;
	private final long flags;
	private final String name;
	private final String type;
	private final String comment;

	/**
	 * Stores the values as given, without checking them, so a null string or a zero size is kept
	 * unchanged.
	 */
	PlcSymbolEntry(long entryLength, long iGroup, long iOffs, long size, long dataType, long flags,
			String name, String type, String comment) {
		this.entryLength = entryLength;
		this.iGroup = iGroup;
		this.iOffs = iOffs;
		this.size = size;
		this.dataType = dataType;
		this.flags = flags;
		this.name = name;
		this.type = type;
		this.comment = comment;
	}

	long getEntryLength() { return entryLength; }
	long getIGroup() { return iGroup; }
	long getIOffs() { return iOffs; }
	long getSize() { return size; }
	long getDataType() { return dataType; }
	long getFlags() { return flags; }
	String getName() { return name; }
	String getType() { return type; }
	String getComment() { return comment; }
}
