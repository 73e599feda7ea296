/*
 * Reads values in order by fetching each one at the counter's current offset from the
 * random-access reader, then advancing the counter by that type's size. Reading happens before
 * advancing, so a read that throws leaves the position unchanged. The counter is the only state
 * and may already be positioned when passed in. push, pop and skip act on it directly, which lets
 * callers jump back to re-read data or pass over padding.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamReader;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;

/**
 * The TwinCAT PC implementation of the memory layout model in little-endian format
 * @see SequentialStreamReader
 */
class SequentialStreamReaderTwinCatPC implements SequentialStreamReader{

	private final RandomAccessStreamReader randomAccessReader;
	/**
	 * Supplies the read position and is moved after each value; it is supplied by the caller.
	 */
	private final OffsetCounter offsetCounter;

	SequentialStreamReaderTwinCatPC(RandomAccessStreamReader randomAccessReader, OffsetCounter offsetCounter) {
		this.randomAccessReader = randomAccessReader;
		this.offsetCounter = offsetCounter;
	}

	@Override
	public short readUSInt() {
		// With the counter at 0, this returns byte 0 as 0..255 and moves the counter to 1.
		short result = randomAccessReader.readUSInt(offsetCounter.getCurrentOffset());
		offsetCounter.nextUSInt();
		return result;
	}

	@Override
	public int readUInt() {
		int result = randomAccessReader.readUInt(offsetCounter.getCurrentOffset());
		offsetCounter.nextUInt();
		return result;
	}

	@Override
	public long readUDInt() {
		long result = randomAccessReader.readUDInt(offsetCounter.getCurrentOffset());
		offsetCounter.nextUDInt();
		return result;
	}

	@Override
	public byte readSInt() {
		byte result = randomAccessReader.readSInt(offsetCounter.getCurrentOffset());
		offsetCounter.nextSInt();
		return result;
	}

	@Override
	public short readInt() {
		// Advances 2 bytes like readUInt; the signed conversion happens in the random-access
		// reader.
		short result = randomAccessReader.readInt(offsetCounter.getCurrentOffset());
		offsetCounter.nextInt();
		return result;
	}

	@Override
	public int readDInt() {
		int result = randomAccessReader.readDInt(offsetCounter.getCurrentOffset());
		offsetCounter.nextDInt();
		return result;
	}

	@Override
	public byte readByte() {
		byte result = randomAccessReader.readByte(offsetCounter.getCurrentOffset());
		offsetCounter.nextByte();
		return result;
	}

	@Override
	public byte[] readBytes(int count) {
		// Copies count bytes and then advances by count, so a count of 0 returns an empty array
		// and leaves the position unchanged.
		byte[] result = randomAccessReader.readBytes(offsetCounter.getCurrentOffset(), count);
		offsetCounter.nextBytes(count);
		return result;
	}

	@Override
	public boolean readBool() {
		boolean result = randomAccessReader.readBool(offsetCounter.getCurrentOffset());
		offsetCounter.nextBool();
		return result;
	}

	@Override
	public String readString(int numChars) {
		// Reads numChars bytes but advances numChars + 1. After readString(5) from offset 0, the
		// next read starts at 6 and byte 5 is never returned.
		final String result = randomAccessReader.readString(offsetCounter.getCurrentOffset(), numChars);
		offsetCounter.nextString(numChars);
		return result;
	}

	@Override
	public void pop() {
		// Returns to the offset saved by the last push. For example, push at 4, then readDInt
		// moves to 8, then pop goes back to 4.
		offsetCounter.pop();
	}

	@Override
	public void push() {
		offsetCounter.push();
	}

	@Override
	public void skip(int n) {
		// Moves past n bytes without reading them.
		offsetCounter.skip(n);
	}

}
