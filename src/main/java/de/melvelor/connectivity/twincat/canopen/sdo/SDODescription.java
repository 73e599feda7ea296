/*
 * Derives a TwinCAT type system from a map of Java interfaces to SDO descriptions. Each SDO
 * becomes a composite type named by its normalized identifier. Each of its elements becomes a
 * member, either elementary or a zero-based array type, and every distinct array type is
 * registered once. The constructor fills both type maps, fixes the PC memory layout, and builds
 * the TypeInfo from them. Read and write services get the map, layout and TypeInfo through the
 * getters.
 */
package de.melvelor.connectivity.twincat.canopen.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOElement;
import de.melvelor.connectivity.api.twincat.types.ElementaryTypeConstants;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.typeinfo.impl.ArrayTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.CompositeTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.CompositeTypeElement;
import de.melvelor.connectivity.foreign.typeinfo.impl.TypeInfoFactory;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;
import de.melvelor.connectivity.twincat.plc.TypeNameNormalizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * SDO description container for type definitions
 * 
 */
public class SDODescription {
	private static final Logger log = Logger.getLogger(SDODescription.class);
	
	/** Map on composite type definitions */
	private final Map<String, CompositeTypeDefinition> compositeTypesMap;
	
	/** Map on array type definitions */
	private final Map<String, ArrayTypeDefinition> arrayTypesMap;
	
	/** Hash map of SDO description parameters */
	private final Map<Class<?>, SDO> sdoMap;
	
	/** TwinCAT memory layout  */ 
	private final MemoryLayout memoryLayout;

	/** TwinCAT type information */
	private final TypeInfo typeInfo;
	
	/**
	 * Creates SDO description container
	 * 
	 * @param sdoMap SDO parameter description
	 */
	public SDODescription(Map<Class<?>, SDO> sdoMap) {
		this.sdoMap = sdoMap;
		this.compositeTypesMap = new HashMap<String, CompositeTypeDefinition>();
		this.arrayTypesMap = new HashMap<String, ArrayTypeDefinition>();		
		
		// The composite and array maps must be filled before TypeInfoFactory receives them below,
		// so this call has to stay ahead of the typeInfo assignment.
		createCompositeTypesMap();
		
		memoryLayout =
				new MemoryLayoutTwinCatPC();
		
		typeInfo =
				TypeInfoFactory.createTypeInfo(compositeTypesMap, arrayTypesMap,
						ElementaryTypeConstants.elementaryTypeMap);
	}
	
	/**
	 * Create composite and array type definitions from the SDO map
	 */
	public void createCompositeTypesMap() {
		// Each SDO yields one composite type. Its member list is rebuilt per SDO in element
		// iteration order.
		for (final SDO sdo : sdoMap.values()) {
			final List<CompositeTypeElement> elementList = new ArrayList<CompositeTypeElement>();
			
			for (final SDOElement element : sdo.getSDOElements()) {
				if (element.isArrayType()) {
					final String baseType = TypeNameNormalizer.normalize(element.getElementaryType().getSimpleName());
					// For example, an element with array size 4 and elementary type normalized to
					// X gets the type name "ARRAY [0..3] OF X", with bounds 0 and 3 below.
					final String arrayType =
							"ARRAY [0.." + (element.getArraySize() - 1) + "] OF " + baseType;
					
					elementList.add(new CompositeTypeElement(
							TypeNameNormalizer.normalize(element.getIdentifier()), arrayType));
					
					// The array type name is the key. Elements in different SDOs with the same
					// base type and size share one definition, and the first one stays.
					if (!arrayTypesMap.containsKey(arrayType)) {
						final int[] startIndices = new int[1];
						final int[] endIndices = new int[1];
						startIndices[0] = 0;
						endIndices[0] = element.getArraySize() - 1;
						
						arrayTypesMap.put(arrayType, new ArrayTypeDefinition(baseType,
								startIndices, endIndices));
					}
					
				} else {
					elementList.add(new CompositeTypeElement(
							TypeNameNormalizer.normalize(element.getIdentifier()),
							TypeNameNormalizer.normalize(element.getElementaryType().getSimpleName())));
				}
			}
			
			final CompositeTypeDefinition type = new CompositeTypeDefinition(
					TypeNameNormalizer.normalize(sdo.getIdentifier()),
					elementList);
			// The key is the normalized SDO identifier. Two SDOs that normalize to the same name
			// leave only the later definition in the map.
			compositeTypesMap.put(type.getTypeName(), type);
			
			if (log.isDebugEnabled()) {
				log.debug("Type name: " + type.getTypeName());

				
				for (final CompositeTypeElement el : elementList) {
					log.debug("- element name: " + el.getElementName() + ", type name: " + el.getTypeName());
				}
			}
		}
	}
	
	/**
	 * Returns TwinCAT memory layout
	 * 
	 * @return TwinCAT memory layout
	 */
	public MemoryLayout getMemoryLayout() {
		return memoryLayout;
	}
	
	/**
	 * Returns TwinCAT type information
	 * 
	 * @return TwinCAT type information
	 */
	public TypeInfo getTypeInfo() {
		return typeInfo;
	}
	
	/**
	 * Returns SDO map
	 * 
	 * @return SDO map
	 */
	public Map<Class<?>, SDO> getSDOMap() {
		return this.sdoMap;
	}
}
