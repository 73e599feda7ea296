/*
 * Specialises TypeConnector for writing: it passes a SetterMethodFinder and a byte processor
 * factory that wraps each byte array in a ByteWriter using the same MemoryLayout.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessor;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessorFactory;
import de.melvelor.connectivity.impl.typeconnect.TypeConnector;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

public class WriteTypeConnector extends TypeConnector {

	public WriteTypeConnector(TypeInfo typeInfo, MemoryLayout memoryLayout) {
		// The anonymous factory captures memoryLayout, so every byte array connected later is
		// encoded with this layout.
		super(typeInfo, memoryLayout, new SetterMethodFinder(), new ElementaryTypeByteProcessorFactory() {
			@Override
			public ElementaryTypeByteProcessor newByteProcessor(byte[] byteArray) {
				return new ByteWriter(memoryLayout, byteArray);
			}
		});
	}
}
