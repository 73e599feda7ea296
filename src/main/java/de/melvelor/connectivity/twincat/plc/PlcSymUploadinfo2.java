/*
 * Holds six counts as given, and the getters return them unchanged. The symbol count and size
 * correspond to those in PlcSymUploadinfo; the data type count and size describe the data type
 * table. The two dynamic counts give the maximum number of dynamic symbols and the number in use.
 */
package de.melvelor.connectivity.twincat.plc;

/**
 * Number and byte size of the PLC symbols and data types, read before the data type table.
 */
class PlcSymUploadinfo2 {

	private final int nSymbols;
	private final int nSymSize;
	private final int nDatatypes;
	private final int nDatatypeSize;
	private final int nMaxDynSymbols;
	private final int nUsedDynSymbols;

	PlcSymUploadinfo2(int nSymbols, int nSymSize, int nDatatypes, int nDatatypeSize, int nMaxDynSymbols, int nUsedDynSymbols) {
		this.nSymbols = nSymbols;
		this.nSymSize = nSymSize;
		this.nDatatypes = nDatatypes;
		this.nDatatypeSize = nDatatypeSize;
		this.nMaxDynSymbols = nMaxDynSymbols;
		this.nUsedDynSymbols = nUsedDynSymbols;
	}

	int getNSymbols() { return nSymbols; }
	int getNSymSize() { return nSymSize; }
	int getNDatatypes() { return nDatatypes; }
	int getNDatatypeSize() { return nDatatypeSize; }
	int getNMaxDynSymbols() { return nMaxDynSymbols; }
	int getNUsedDynSymbols() { return nUsedDynSymbols; }
}
