package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * Converts between the elementary values of a proxy's methods and its byte array: a reader
 * decodes them for getters, a writer encodes setter arguments.
 */
public interface ElementaryTypeByteProcessor {

	/**
	 * @return the byte array processed
	 */
	byte[] getBytes();

	/**
	 * Processes one value at the offset.
	 *
	 * @return the value read, or null for a write
	 */
	Object processSingleData(int offset, ElementaryType et, Object[] args);

	/**
	 * Processes arrayLength values starting at the offset.
	 *
	 * @return the array read, or null for a write
	 */
	Object processArrayData(int offset, int arrayLength, ElementaryType et, Object[] args);
}
