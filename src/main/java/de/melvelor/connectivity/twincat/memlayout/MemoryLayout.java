/*
 * Factory contract for readers, writers and position counters over a byte array; the offset
 * overloads begin the sequential stream that many bytes into the array.
 */
package de.melvelor.connectivity.twincat.memlayout;

public interface MemoryLayout {
	public RandomAccessStreamReader newRandomAccessReader(byte[] byteArray);
	public SequentialStreamReader newSequentialReader(byte[] byteArray);
	public SequentialStreamReader newSequentialReader(byte[] byteArray, int offset);
	public RandomAccessStreamWriter newRandomAccessWriter(byte[] byteArray);
	public SequentialStreamWriter newSequentialWriter(byte[] byteArray);
	public SequentialStreamWriter newSequentialWriter(byte[] byteArray, int offset);
	public OffsetCounter newOffsetCounter();
}
