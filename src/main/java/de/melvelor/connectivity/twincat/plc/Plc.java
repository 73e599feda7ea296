package de.melvelor.connectivity.twincat.plc;

import de.melvelor.connectivity.api.twincat.types.ElementaryTypeConstants;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.typeinfo.impl.ArrayTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.CompositeTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.TypeInfoFactory;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;
import de.melvelor.connectivity.foreign.varinfo.impl.VarInfoFactory;
import de.melvelor.connectivity.twincat.ads.AdsConnections;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents a Plc. Initializes a varInfo and typeInfo. For
 * reading and writing use {@link #getServer()} that return a {@link PlcSystem}
 *
 */
public class Plc {

    private final MemoryLayout memoryLayout;
    private final PlcSystem plcSystem;
    private final TypeInfo typeInfo;
    private final VarInfo varInfo;
    {
        // An instance initializer runs before the constructor body, so memoryLayout is already set
        // when the reader is built from it below.
        memoryLayout = new MemoryLayoutTwinCatPC();
    }

    /**
     * Constructor that initializes the {@link TypeInfo} and the
     * {@link VarInfo} from a specified plc.
     *
     * @param adsConnections
     *            A {@link AdsConnections} that specifies the PLC to connect
     *            to.
     * @throws SystemException
     */
    public Plc(AdsConnections adsConnections) throws SystemException {
        // A SystemException from any read below aborts construction, so no partly initialized Plc
        // is ever returned.
        PlcReader adsReader = new PlcReader(adsConnections.getAdsConnection(), memoryLayout);
        // initialize typeInfo
        Map<String, CompositeTypeDefinition> compositeTypesMap = new HashMap<>(1024, 1f);
        // With load factor 1, these maps hold 1024 and 512 entries before rehashing.
        Map<String, ArrayTypeDefinition> arrayTypesMap = new HashMap<>(512, 1f);
        // This fills both maps; it must come before the lines below, which all read arrayTypesMap.
        adsReader.readTypeMaps(compositeTypesMap, arrayTypesMap);
        typeInfo = TypeInfoFactory.createTypeInfo(compositeTypesMap, arrayTypesMap, ElementaryTypeConstants.elementaryTypeMap);

        //initialize varInfo
        varInfo = VarInfoFactory.createVarInfo(adsReader.readSymbolsMap(arrayTypesMap));

        // The system gets the same array type map used for typeInfo and varInfo, so all three
        // resolve arrays alike.
        plcSystem = new PlcSystemImpl(adsConnections, memoryLayout, arrayTypesMap);

    }

    /**
     * Get the memory layout used by this plc.
     *
     * @return {@link MemoryLayout} of the plc
     */
    public MemoryLayout getMemoryLayout() {
        return memoryLayout;
    }

    /**
     * Get a {@link PlcSystem} for reading and writing data.
     *
     * @return {@link PlcSystem} interface of the plc
     */
    public PlcSystem getServer() {
        return plcSystem;
    }

    /**
     * Get a {@link TypeInfo} of the plc.
     *
     * @return {@link TypeInfo} of the plc
     */
    public TypeInfo getTypeInfo() {
        return typeInfo;
    }

    /**
     * Get a {@link VarInfo} of the plc.
     *
     * @return {@link VarInfo} of the plc
     */
    public VarInfo getVarInfo() {
        return varInfo;
    }
}
