package de.melvelor.connectivity.twincat.memlayout;

/**
 * Reads primitive data from a byte-array that contains primitive data stored in the native
 * memory layout, byte order etc. of the Beckhoff TwinCAT runtime environment at a given offset
 * @see MemoryLayout
 */
public interface RandomAccessStreamReader {

	/**
	 * Unsigned types come back in the next wider Java type (USInt as short, UInt as int, UDInt as
	 * long) so their full range fits.
	 */
	public short readUSInt(int offset);

	public int readUInt(int offset);

	public long readUDInt(int offset);

	public byte readSInt(int offset);

	public short readInt(int offset);

	public int readDInt(int offset);

	public double readLReal(int offset);

	public byte readByte(int offset);

	public byte[] readBytes(int offset, int count);
	
	public boolean readBool(int offset);

	public String readString(int offset, int numChars);

}
