/*
 * Holds the symbol count and the symbol table's byte size as given, without checking either value.
 */
package de.melvelor.connectivity.twincat.plc;

/**
 * Number and byte size of the PLC symbols, read before the symbol table.
 */
class PlcSymUploadinfo {

	private final int nSymbols;
	private final int nSymbolsSize;

	PlcSymUploadinfo(int nSymbols, int nSymbolsSize) {
		this.nSymbols = nSymbols;
		this.nSymbolsSize = nSymbolsSize;
	}

	int getNSymbols() { return nSymbols; }
	int getNSymbolsSize() { return nSymbolsSize; }
}
