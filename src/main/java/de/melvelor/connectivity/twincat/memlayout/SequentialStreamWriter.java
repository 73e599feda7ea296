package de.melvelor.connectivity.twincat.memlayout;

/**
 * Writes primitive data into a byte-array that will be interpreted as containing primitive data stored in
 * the native memory layout, byte order etc. of the Beckhoff TwinCAT runtime environment.
 * The offset will be incremented by the size of the datatype after each successful write.
 * @see MemoryLayout
 */
public interface SequentialStreamWriter {

	void writeUSInt(short value);

	void writeUInt(int value);

	void writeUDInt(long value);

	void writeSInt(byte value);

	void writeInt(short value);

	void writeDInt(int value);

	void writeLReal(double value);

	void writeByte(byte value);

	void writeBytes(byte[] bytes);
	
	void writeBool(boolean value);

	/**
	 * The offset advances by the string's own length plus one byte, not by a fixed field width, so
	 * a shorter value shifts every following write.
	 */
	void writeString(String value);

}
