/*
 * Keeps only the three location values copied out of a PlcSymbolEntry, so a read or write needs no
 * reference to the whole symbol record.
 */
package de.melvelor.connectivity.twincat.plc;

/**
 * Where a PLC variable lies: its ADS index group, index offset and byte size.
 */
class PlcVarDescriptor {

	private final long iGroup;
	private final long iOffset;
	private final long nBytes;

	PlcVarDescriptor(PlcSymbolEntry symbol) {
		this.iGroup = symbol.getIGroup();
		this.iOffset = symbol.getIOffs();
		this.nBytes = symbol.getSize();
	}

	long getIGroup() { return iGroup; }
	long getIOffset() { return iOffset; }
	/**
	 * Number of bytes to transfer, taken from the symbol's size.
	 */
	long getNBytes() { return nBytes; }
}
