package de.melvelor.connectivity.twincat.memlayout;

/**
 * Writes primitive data into a byte-array that will be interpreted as containing primitive data stored in
 * the native memory layout, byte order etc. of the Beckhoff TwinCAT runtime environment at a given offset.
 * @see MemoryLayout
 */
public interface RandomAccessStreamWriter {

	/**
	 * Unsigned values are passed in the next wider Java type, mirroring the reader; every offset
	 * is a byte position in the array.
	 */
	public void writeUSInt(int offset, short value);

	public void writeUInt(int offset, int value);

	public void writeUDInt(int offset, long value);

	public void writeSInt(int offset, byte value);

	public void writeInt(int offset, short value);

	public void writeDInt(int offset, int value);

	public void writeLReal(int offset, double value);

	public void writeByte(int offset, byte value);

	public void writeBytes(int offset, byte[] bytes);
	
	public void writeBool(int offset, boolean value);

	/**
	 * No field width is passed; how many bytes are written follows from the string itself.
	 */
	public void writeString(int offset, String value);

}
