/*
 * Decodes the datatype section of an ADS symbol upload into array and composite type definitions,
 * filling the two maps the caller passes in. The reader is consumed strictly in sequence: each
 * root entry is followed either by its array-info records or by its sub-item entries. Each parse
 * method must therefore read exactly the records its entry announces, so that the next entry lines
 * up. An IndexOutOfBoundsException raised while decoding becomes a SystemException about an
 * invalid byte array.
 */
package de.melvelor.connectivity.twincat.plc;

import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.typeinfo.impl.ArrayTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.CompositeTypeDefinition;
import de.melvelor.connectivity.foreign.typeinfo.impl.CompositeTypeElement;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class PlcTypeBuilder {
    private static final Logger log = Logger.getLogger(PlcTypeBuilder.class);

    void build(SequentialStreamReader reader,
            PlcSymUploadinfo2 uploadinfo2,
            Map<String, CompositeTypeDefinition> compositeTypesMap,
            Map<String, ArrayTypeDefinition> arrayTypesMap)
            throws SystemException {
        try {
            // One root entry is read per datatype counted in the upload info.
            for (int i = 0; i < uploadinfo2.getNDatatypes(); i++) {
                PlcDatatypeEntry rootEntry = PlcBuilder.buildAdsDatatypeEntry(reader);
                // Array types are keyed by the normalized entry name and record the normalized
                // element type.
                if (rootEntry.getArrayDim() > 0) {
                    ArrayTypeDefinition type = parseArrayDefinition(reader, rootEntry);
                    arrayTypesMap.put(TypeNameNormalizer.normalize(rootEntry.getName()), type);
                } else {
                    // An entry with no sub items still registers an empty composite type; it only
                    // gets a debug note.
                    if (rootEntry.getSubItems() <= 0) {
                        log.debug("type is not an array and has no sub items: " + rootEntry.getName());
                    }
                    CompositeTypeDefinition type = parseSubItems(reader, rootEntry);
                    // The key is the normalized root name that parseSubItems gave the definition.
                    compositeTypesMap.put(type.getTypeName(), type);
                }
            }
            logMaps(compositeTypesMap, arrayTypesMap);
        } catch (IndexOutOfBoundsException e) {
            log.fatal("Caught exception", e);
            throw new SystemException("invalid bytearray " + e.getMessage());
        }
    }

    private ArrayTypeDefinition parseArrayDefinition(SequentialStreamReader reader, PlcDatatypeEntry rootEntry) {
        // One array-info record per dimension follows the root entry directly.
        PlcDatatypeArrayInfo[] datatypeArrayInfo = new PlcDatatypeArrayInfo[rootEntry.getArrayDim()];
        for (int i = 0; i < datatypeArrayInfo.length; i++) {
            datatypeArrayInfo[i] = PlcBuilder.buildAdsDatatypeArrayInfo(reader);
        }
        int[] startIndices = new int[datatypeArrayInfo.length];
        int[] endIndices = new int[datatypeArrayInfo.length];
        for (int i = 0; i < datatypeArrayInfo.length; i++) {
            startIndices[i] = (int) datatypeArrayInfo[i].getBound();
            // The end index is the last valid index; e.g. bound 1 with 10 elements gives 1..10,
            // and bound 0 with 5 elements gives 0..4.
            endIndices[i] = (int) (datatypeArrayInfo[i].getBound() + datatypeArrayInfo[i].getElements() - 1L);
        }
        return new ArrayTypeDefinition(TypeNameNormalizer.normalize(rootEntry.getType()), startIndices, endIndices);
    }

    private CompositeTypeDefinition parseSubItems(SequentialStreamReader reader, PlcDatatypeEntry rootEntry) {
        List<CompositeTypeElement> elementList = new ArrayList<CompositeTypeElement>();
        for (int i = 0; i < rootEntry.getSubItems(); i++) {
            PlcDatatypeEntry leaf = PlcBuilder.buildAdsDatatypeEntry(reader);
            // Sub items must be plain, with no array dimension and no sub items of their own;
            // otherwise the IllegalStateException passes out of build uncaught.
            if (!((leaf.getArrayDim() == 0) && (leaf.getSubItems() == 0))) {
                String errTxt = "Unexpected array dimension or number of sub items of sub item " + leaf.getName() +
                        ": " + leaf.getArrayDim() + " " + leaf.getSubItems();
                log.fatal(errTxt);
                throw new IllegalStateException(errTxt);
            }
            elementList.add(new CompositeTypeElement(TypeNameNormalizer.normalize(leaf.getName()), TypeNameNormalizer
                    .normalize(leaf.getType())));
        }
        return new CompositeTypeDefinition(TypeNameNormalizer.normalize(rootEntry.getName()), elementList);
    }

    private static void logMaps(Map<String, CompositeTypeDefinition> compositeTypesMap,
            Map<String, ArrayTypeDefinition> arrayTypesMap) {
        // Returns early so the maps are not walked when debug logging is off.
        if (!log.isDebugEnabled()) {
            return;
        }
        log.debug("Definition of composite types:");
        for (Map.Entry<String, CompositeTypeDefinition> entry : compositeTypesMap.entrySet()) {
            log.debug(entry.getKey());
            for (CompositeTypeElement element : entry.getValue()) {
                log.debug("    " + element.getElementName() + ": " + element.getTypeName());
            }
        }
        log.debug("Definition of array types:");
        for (Map.Entry<String, ArrayTypeDefinition> entry : arrayTypesMap.entrySet()) {
            log.debug(entry.getKey() + ": " + entry.getValue());
        }
    }
}
