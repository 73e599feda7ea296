package de.melvelor.connectivity.api.canopen.sdo;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * One sub-indexed part of an SDO, placed by byte offset and byte size. getArraySize only has
 * meaning when isArrayType returns true.
 */
public interface SDOElement {

	/**
	 * @return Unique Identifier of the SDO in the master device.
	 */
	String getIdentifier();

	/**
	 * @return Sub-Index of the {@link SDOElement}.
	 */
	int getSubIndex();

	/**
	 * @return Byte size of the {@link SDOElement}.
	 */
	int getByteSize();

	/**
	 * @return Byte offset of the {@link SDOElement}.
	 */
	int getByteOffset();

	/**
	 * @return {@link ElementaryType} of the {@link SDOElement}.
	 */
	Class<? extends ElementaryType> getElementaryType();

	/**
	 * @return true if the {@link SDOElement} is an array type.
	 */
	boolean isArrayType();

	/**
	 * @return Size of the array if the element is an array.
	 */
	int getArraySize();

	/**
	 * @return true if the {@link SDOElement} is a stream of getArraySize items of getByteSize
	 *         bytes.
	 */
	boolean isStream();

	/**
	 * @return Byte size of the whole {@link SDOElement}: getByteSize for a single value, items
	 *         times item size for an array or a stream.
	 */
	int getEntireSize();

}
