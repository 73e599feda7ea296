package de.melvelor.connectivity.twincat.memlayout;

/**
 * Reads primitive data from a byte-array that contains primitive data stored in the native
 * memory layout, byte order etc. of the Beckhoff TwinCAT runtime environment.
 * The offset will be incremented by the size of the datatype after each successful read.
 * @see MemoryLayout
 */
public interface SequentialStreamReader{

	public short readUSInt();

	public int readUInt();

	public long readUDInt();

	public byte readSInt();

	public short readInt();

	public int readDInt();

	public double readLReal();

	public byte readByte();

	public byte[] readBytes(int count);
	
	public boolean readBool();

	public String readString(int numChars);

	/**
	 * push remembers the current offset and pop returns to it; skip moves the offset by n bytes
	 * without reading anything.
	 */
	public void push();

	public void pop();

	public void skip(int n);

}
