/*
 * Reads the symbol table and the data type table of an ADS PLC and turns them into Java
 * definitions. For each table it first reads a fixed-size upload info block, which supplies the
 * count and byte size of the table, then reads the whole table in one read. The bytes are parsed
 * through sequential readers from memoryLayout. readTypeMaps fills caller-supplied maps.
 * readSymbolsMap uses the array type map to find base types of array symbols, so that map must
 * already be filled for arrays to resolve.
 */
package de.melvelor.connectivity.twincat.plc;

import de.beckhoff.jni.JNIByteBuffer;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.typeinfo.impl.ArrayTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.CompositeTypeDefinition;
import de.melvelor.connectivity.foreign.varinfo.VarDefinition;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Helper class for PlcSystem: Executes read accesses to an ADS PLC system,
 * returns representations of the data read in Java (JNI) format.
 */
class PlcReader {
	private static final Logger log = Logger.getLogger(PlcReader.class);
	private final MemoryLayout memoryLayout;
	private final AdsConnection conn;


	PlcReader(AdsConnection adsConnection, MemoryLayout memoryLayout) {
		this.memoryLayout = memoryLayout;
		this.conn = adsConnection;
	}

	PlcSymUploadinfo readSymUploadInfo() throws SystemException {
		// An 8-byte block parsed by PlcBuilder. It provides the symbol count and the symbol table
		// size that readSymbolsMap needs.
		JNIByteBuffer symbolInfoBuff = conn.read(61452L, 0, 8);
		PlcSymUploadinfo uploadInfo = PlcBuilder.buildAdsUploadinfo(
				memoryLayout.newSequentialReader(symbolInfoBuff.getByteArray()));
		return uploadInfo;
	}

	PlcSymUploadinfo2 readSymUploadInfo2() throws SystemException {
		// A 24-byte block that provides the data type table size used by readTypeMaps.
		JNIByteBuffer symbolInfoBuff = conn.read(61455L, 0, 24);
		PlcSymUploadinfo2 uploadInfo2 = PlcBuilder.buildAdsUploadinfo2(
				memoryLayout.newSequentialReader(symbolInfoBuff.getByteArray()));
		return uploadInfo2;
	}

	Map<String, VarDefinition> readSymbolsMap(Map<String, ArrayTypeDefinition> arrayTypesMap) throws SystemException {
		PlcSymUploadinfo uploadInfo = readSymUploadInfo();
		// The read length comes from the upload info, so the whole table arrives in one read. The
		// symbol count tells the builder how many entries to parse from it.
		JNIByteBuffer symbolsBuff = conn.read(61451L, 0, uploadInfo.getNSymbolsSize());
		PlcSymbolEntry[] symbolsArray = PlcBuilder.buildAdsSymbolEntries(
				memoryLayout.newSequentialReader(symbolsBuff.getByteArray()),
				uploadInfo.getNSymbols());

		Map<String, VarDefinition> symbolsMap = new HashMap<String, VarDefinition>();

		for (PlcSymbolEntry symbol : symbolsArray) {
			// The lookup uses the normalized type name, so a symbol typed "int16" is looked up as
			// "INT". The array map must use the same normalized keys for a match.
			ArrayTypeDefinition arrayType = arrayTypesMap.get(TypeNameNormalizer.normalize(symbol.getType()));
			String baseTypeName;
			// Array symbols take the element type from the array definition. Any other symbol uses
			// its own normalized type, so a "uint32" symbol gets type and base type "UDINT".
			if (arrayType != null)
				baseTypeName = arrayType.getBaseTypeName();
			else
				baseTypeName = TypeNameNormalizer.normalize(symbol.getType());
			PlcVarDefinition var = new PlcVarDefinition(symbol.getName(), TypeNameNormalizer.normalize(symbol.getType()), 
					baseTypeName, new PlcVarDescriptor(symbol));
			log.debug(var.getVarName() + ": " + var.getTypeName() + " " + var.getBaseTypeName());
			// If two symbols share a name, the later one replaces the earlier entry.
			symbolsMap.put(var.getVarName(), var);
		}
		return symbolsMap;
	}

	void readTypeMaps(Map<String, CompositeTypeDefinition> compositeTypesMap,
			Map<String, ArrayTypeDefinition> arrayTypesMap) throws SystemException {
		// The result goes into the two maps passed in; nothing is returned.
		PlcSymUploadinfo2 uploadInfo2 = readSymUploadInfo2();
		JNIByteBuffer bufDataTypes = conn.read(61454L, 0, uploadInfo2.getNDatatypeSize());
		new PlcTypeBuilder().build(
				memoryLayout.newSequentialReader(bufDataTypes.getByteArray()),
				uploadInfo2, 
				compositeTypesMap, arrayTypesMap);
	}
}
