package de.melvelor.connectivity.twincat.memlayout;

/**
 * Keeps a current offset used to access data.
 * <p>
 * A {@link SequentialStreamReader} uses this to compute the current offset to
 * read. After a read access the current offset is incremented about the size of
 * the datatype that was read.
 * @see SequentialStreamReader
 * @see RandomAccessStreamReader
 */
public interface OffsetCounter {
	
	/**
	 * Byte position where the next value will be read or written.
	 */
	public int getCurrentOffset();
	
	// ========== increment ==========
	
	public void nextUSInt();
	public void nextUSInts(int n);
	
	public void nextUInt();
	public void nextUInts(int n);
	
	public void nextUDInt();
	public void nextUDInts(int n);
	
	public void nextSInt();
	public void nextSInts(int n);
	
	public void nextInt();
	public void nextInts(int n);
	
	public void nextDInt();
	public void nextDInts(int n);
	
	public void nextByte();
	public void nextBytes(int n);
	
	public void nextBool();
	public void nextBools(int n);
	
	/**
	 * Moves past numChars characters; the TwinCAT PC counter adds one further byte after them.
	 */
	public void nextString(int numChars);

	// ========== utility ==========

	public void push();
	public void pop();
	public void skip(int n);
}
