/*
 * Decodes PLC symbol-table and data-type records from a SequentialStreamReader into value objects,
 * with one static factory per record kind. Each factory reads its fields strictly in wire order,
 * and each string is read with a length read just before it, so reordering any read shifts every
 * later field. buildAdsSymbolEntries is the only one that walks several records; the single-record
 * builders leave the reader wherever their last read ended.
 */
package de.melvelor.connectivity.twincat.plc;

import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;

class PlcBuilder {
	
	/**
	 * Reads six UDInt header fields, then three UInt lengths, then the name, type and comment
	 * strings of exactly those lengths.
	 */
	static PlcSymbolEntry buildAdsSymbolEntry(SequentialStreamReader reader) {
		long entryLength = reader.readUDInt();
		long iGroup = reader.readUDInt();
		long iOffs  = reader.readUDInt();
		long size   = reader.readUDInt();
		long dataType = reader.readUDInt();
		long flags = reader.readUDInt();
		int nameLength = reader.readUInt();
		int typeLength = reader.readUInt();
		int commentLength = reader.readUInt();
		String name = reader.readString(nameLength);
		String type = reader.readString(typeLength);
		String comment = reader.readString(commentLength);
		PlcSymbolEntry result =
			new PlcSymbolEntry(entryLength,
					iGroup, iOffs, size, dataType, flags,
					name, type, comment);
		return result;
	}
	
	static PlcSymbolEntry[] buildAdsSymbolEntries(SequentialStreamReader reader, int nSymbols) {
		PlcSymbolEntry[] result = new PlcSymbolEntry[nSymbols];
		for (int i=0; i < nSymbols; i++) {
			// Each entry is parsed between push and pop, and the reader is then moved by the
			// entry's own entryLength, so the next record is located by that length rather than by
			// how many bytes the field reads consumed.
			reader.push();
			PlcSymbolEntry entry = buildAdsSymbolEntry(reader);
			result[i] = entry;
			reader.pop();
			reader.skip((int)entry.getEntryLength());
		}
		return result;
	}
	
	/**
	 * Reads eight UDInt fields and five UInt counts, then the three strings; unlike the symbol
	 * loop, nothing here skips to entryLength, so any bytes after the comment stay unread.
	 */
	static PlcDatatypeEntry buildAdsDatatypeEntry(SequentialStreamReader reader) {
		long entryLength = reader.readUDInt();
		long version = reader.readUDInt();
		long hashValue = reader.readUDInt();
		long typeHashValue = reader.readUDInt();
		long size = reader.readUDInt();
		long offset = reader.readUDInt();
		long datatype = reader.readUDInt();
		long flags = reader.readUDInt();
		int nameLength = reader.readUInt();
		int typeLength = reader.readUInt();
		int commentLength = reader.readUInt();
		int arrayDim = reader.readUInt();
		int subItems = reader.readUInt();
		String name = reader.readString(nameLength);
		String type = reader.readString(typeLength);
		String comment = reader.readString(commentLength);
		return new PlcDatatypeEntry(entryLength, version, hashValue,
				typeHashValue,
				size, offset, datatype, flags, nameLength,
				typeLength, commentLength, arrayDim, subItems,
				name, type, comment);
	}
	
	static PlcSymUploadinfo buildAdsUploadinfo(SequentialStreamReader reader) {
		// Java evaluates arguments left to right, so the first DInt read becomes the first
		// constructor argument.
		return new PlcSymUploadinfo(reader.readDInt(), reader.readDInt());
	}
	
	static PlcSymUploadinfo2 buildAdsUploadinfo2(SequentialStreamReader reader) {
		int nSymbols = reader.readDInt();
		int nSymSize = reader.readDInt();
		int nDatatypes = reader.readDInt();
		int nDatatypeSize = reader.readDInt();
		int nMaxDynSymbols = reader.readDInt();
		int nUsedDynSymbols = reader.readDInt();
		return new PlcSymUploadinfo2(nSymbols, nSymSize, nDatatypes, nDatatypeSize, nMaxDynSymbols, nUsedDynSymbols);
	}
	
	static PlcDatatypeArrayInfo buildAdsDatatypeArrayInfo(SequentialStreamReader reader) {
		return new PlcDatatypeArrayInfo(reader.readUDInt(), reader.readUDInt());
	}
	
}
