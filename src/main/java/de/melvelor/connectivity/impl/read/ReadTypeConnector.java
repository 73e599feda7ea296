/*
 * Configures the generic TypeConnector for reading: interface getters are found by
 * GetterMethodFinder, and each elementary value is handled by a ByteReader over the given byte
 * array, decoded with the memory layout passed in.
 */
package de.melvelor.connectivity.impl.read;

import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessor;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessorFactory;
import de.melvelor.connectivity.impl.typeconnect.TypeConnector;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

public class ReadTypeConnector extends TypeConnector {
	
	public ReadTypeConnector(TypeInfo typeInfo, final MemoryLayout memoryLayout) {
		super(typeInfo, memoryLayout, new GetterMethodFinder(), new ElementaryTypeByteProcessorFactory() {
			@Override
			public ElementaryTypeByteProcessor newByteProcessor(byte[] byteArray) {
				return new ByteReader(memoryLayout, byteArray);
			}
		});
	}

}
