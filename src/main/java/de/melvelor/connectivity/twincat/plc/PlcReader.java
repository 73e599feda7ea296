/*
 * Reads the PLC's symbol and data-type tables over an AdsConnection and turns them into lookup
 * maps. Each table is read in two steps: a small upload-info block at offset 0 of one index group
 * gives counts and byte sizes, then that many bytes are read from another group and decoded
 * through the MemoryLayout's sequential reader. readTypeMaps must have filled the array-type map
 * before readSymbolsMap runs, because symbol base types are resolved through it.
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

class PlcReader {

    private static final Logger log = Logger.getLogger(PlcReader.class);
    private final MemoryLayout memoryLayout;
    private final AdsConnection adsConnection;

    PlcReader(AdsConnection adsConnection, MemoryLayout memoryLayout) {
	this.memoryLayout = memoryLayout;
	this.adsConnection = adsConnection;
    }

    private PlcSymUploadinfo readSymUploadInfo() throws SystemException {
	// Eight bytes hold the two DInts parsed by PlcBuilder.buildAdsUploadinfo.
	JNIByteBuffer symbolInfoBuff = adsConnection.read(61452L, 0L, 8);
	PlcSymUploadinfo uploadInfo =
		PlcBuilder.buildAdsUploadinfo(memoryLayout.newSequentialReader(symbolInfoBuff.getByteArray()));
	return uploadInfo;
    }

    private PlcSymUploadinfo2 readSymUploadInfo2() throws SystemException {
	// Twenty-four bytes hold the six DInts parsed by PlcBuilder.buildAdsUploadinfo2.
	JNIByteBuffer symbolInfoBuff = adsConnection.read(61455L, 0L, 24);
	PlcSymUploadinfo2 uploadInfo2 =
		PlcBuilder.buildAdsUploadinfo2(memoryLayout.newSequentialReader(symbolInfoBuff.getByteArray()));
	return uploadInfo2;
    }

    /**
     * Read all symbols from PLC and sort them into a map for easy access.
     */
    Map<String, VarDefinition> readSymbolsMap(Map<String, ArrayTypeDefinition> arrayTypesMap)
	    throws SystemException {
	PlcSymUploadinfo uploadInfo = readSymUploadInfo();
	// The upload info sizes this read and supplies the entry count for the parser.
	JNIByteBuffer symbolsBuff = adsConnection.read(61451L, 0L, uploadInfo.getNSymbolsSize());
	// Go through the plain array and build a map
	PlcSymbolEntry[] symbolsArray =
		PlcBuilder.buildAdsSymbolEntries(memoryLayout.newSequentialReader(symbolsBuff.getByteArray()),
			uploadInfo.getNSymbols());
	Map<String, VarDefinition> symbolsMap = new HashMap<String, VarDefinition>(2056, 1.0f);
	for (PlcSymbolEntry symbol : symbolsArray) {
	    String baseTypeName;
	    // A symbol whose normalized type names an array type gets that array's base type;
	    // otherwise the normalized type is its own base type, which is what every symbol gets when
	    // arrayTypesMap is empty.
	    ArrayTypeDefinition arrayType = arrayTypesMap.get(TypeNameNormalizer.normalize(symbol.getType()));
	    if (arrayType != null) {
		baseTypeName = arrayType.getBaseTypeName();
	    } else {
		baseTypeName = TypeNameNormalizer.normalize(symbol.getType());
	    }
	    PlcVarDefinition var =
		    new PlcVarDefinition(symbol.getName(),
			    TypeNameNormalizer.normalize(symbol.getType()), baseTypeName,
			    new PlcVarDescriptor(symbol));
	    if (log.isDebugEnabled()) {
		log.debug(var.getVarName() + ": " + var.getTypeName() + " " + var.getBaseTypeName());
	    }
	    // Keys are symbol names, so a repeated name keeps only the last entry.
	    symbolsMap.put(var.getVarName(), var);
	}
	return symbolsMap;
    }

    /**
     * Read the hierarchy of types. The hierarchy is sorted into a map for easy access.
     * @throws SystemException If reading from the PLC fails
     */
    void readTypeMaps(Map<String, CompositeTypeDefinition> compositeTypesMap,
	    Map<String, ArrayTypeDefinition> arrayTypesMap) throws SystemException {
	PlcSymUploadinfo2 uploadInfo2 = readSymUploadInfo2();
	JNIByteBuffer bufDataTypes = adsConnection.read(61454L, 0L, uploadInfo2
		.getNDatatypeSize());
	// Fills the two maps passed in rather than returning new ones.
	new PlcTypeBuilder().build(memoryLayout.newSequentialReader(bufDataTypes.getByteArray()), uploadInfo2,
		compositeTypesMap, arrayTypesMap);
    }

}
