/*
 * A new processor is made for each byte array handed in.
 */
package de.melvelor.connectivity.impl.typeconnect;

/**
 * Creates the byte processor behind each proxy built over a byte array.
 */
public interface ElementaryTypeByteProcessorFactory {

	ElementaryTypeByteProcessor newByteProcessor(byte[] byteArray);
}
