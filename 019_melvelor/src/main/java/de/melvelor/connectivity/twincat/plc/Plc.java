/*
 * Builds a model of a TwinCAT PLC when it is constructed. A PlcReader on the ADS connection fills
 * two maps: composite type definitions and array type definitions. Those maps, together with the
 * elementary types, produce the type information. Symbols are then read against the array map to
 * produce the variable information. A PlcSystem is built last and shares the connection, the
 * memory layout and the array map.
 */
package de.melvelor.connectivity.twincat.plc;

import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.typeinfo.impl.ArrayTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.CompositeTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.TypeInfoFactory;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;
import de.melvelor.connectivity.foreign.varinfo.impl.VarInfoFactory;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;
import de.melvelor.connectivity.twincat.types.ElementaryTypeConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TwinCAT PLC model.
 */
public class Plc {
	private MemoryLayout memoryLayout;
	private de.melvelor.connectivity.foreign.bytesystem.System server;
	private TypeInfo typeInfo;
	private VarInfo varInfo;

	public Plc(AdsConnection adsConnection) throws SystemException {
		init(adsConnection);
	}

	private void init(AdsConnection adsConnection) throws SystemException {
		// Created first because both the reader and the PlcSystem need it.
		memoryLayout = new MemoryLayoutTwinCatPC();

		final PlcReader adsReader = new PlcReader(adsConnection, memoryLayout);
		// Capacity 128, load factor 2 and concurrency level 1; the map stays empty until
		// readTypeMaps fills it.
		Map<String, CompositeTypeDefinition> compositeTypesMap = new ConcurrentHashMap<>(128, 2, 1);
		Map<String, ArrayTypeDefinition> arrayTypesMap = new ConcurrentHashMap<>(128, 2, 1);
		adsReader.readTypeMaps(compositeTypesMap, arrayTypesMap);

		typeInfo = TypeInfoFactory.createTypeInfo(compositeTypesMap, arrayTypesMap, ElementaryTypeConstants.elementaryTypeMap);

		// Reading the symbols needs the array map that readTypeMaps has already filled, so this
		// line must come after it.
		varInfo = VarInfoFactory.createVarInfo(adsReader.readSymbolsMap(arrayTypesMap));

		// Gets the same array map instance as the reader.
		server = new PlcSystem(adsConnection, memoryLayout, arrayTypesMap);
	}

	public MemoryLayout getMemoryLayout() {
		return memoryLayout;
	}

	public de.melvelor.connectivity.foreign.bytesystem.System getServer() {
		return server;
	}

	public TypeInfo getTypeInfo() {
		return typeInfo;
	}

	public VarInfo getVarInfo() {
		return varInfo;
	}

}
