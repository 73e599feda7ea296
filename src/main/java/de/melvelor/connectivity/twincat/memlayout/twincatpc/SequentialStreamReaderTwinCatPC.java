/*
 * Reads a buffer front to back by pairing a random-access reader with an offset counter. Each read
 * decodes at the counter's current offset, then advances the counter by that type's size, so
 * consecutive calls return consecutive fields. Calls must follow the buffer's field order, since
 * nothing checks which type the bytes hold. push, pop and skip pass straight through to the
 * counter, so a caller can look ahead and rewind.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamReader;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;

final class SequentialStreamReaderTwinCatPC implements SequentialStreamReader {
	private final RandomAccessStreamReader randomAccessReader;
	private final OffsetCounter offsetCounter;

	SequentialStreamReaderTwinCatPC(RandomAccessStreamReader randomAccessReader,
			OffsetCounter offsetCounter) {
		this.randomAccessReader = randomAccessReader;
		this.offsetCounter = offsetCounter;
	}

	@Override
	public short readUSInt() {
		// The value is read before the counter moves, so if the read throws, the offset stays
		// where it was and a failed read consumes no bytes.
		short result = randomAccessReader.readUSInt(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextUSInt();
		return result;
	}

	@Override
	public int readUInt() {
		int result = randomAccessReader.readUInt(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextUInt();
		return result;
	}

	@Override
	public long readUDInt() {
		long result = randomAccessReader.readUDInt(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextUDInt();
		return result;
	}

	@Override
	public byte readSInt() {
		byte result = randomAccessReader.readSInt(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextSInt();
		return result;
	}

	@Override
	public short readInt() {
		short result = randomAccessReader.readInt(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextInt();
		return result;
	}

	@Override
	public int readDInt() {
		int result = randomAccessReader.readDInt(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextDInt();
		return result;
	}

	@Override
	public double readLReal() {
		double result = randomAccessReader.readLReal(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextLReal();
		return result;
	}

	@Override
	public byte readByte() {
		byte result = randomAccessReader.readByte(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextByte();
		return result;
	}

	@Override
	public byte[] readBytes(int n) {
		byte[] result = randomAccessReader.readBytes(offsetCounter
				.getCurrentOffset(), n);
		offsetCounter.nextBytes(n);
		return result;
	}

	@Override
	public boolean readBool() {
		boolean result = randomAccessReader.readBool(offsetCounter
				.getCurrentOffset());
		offsetCounter.nextBool();
		return result;
	}

	@Override
	public String readString(int n) {
		// The decoder sees n bytes and stops at the first NUL among them, while nextString(n)
		// advances the counter by n + 1 for the terminator.
		String result = randomAccessReader.readString(offsetCounter
				.getCurrentOffset(), n);
		offsetCounter.nextString(n);
		return result;
	}

	@Override
	public void pop() {
		offsetCounter.pop();
	}

	@Override
	public void push() {
		// Saves the current position, so the sequence push, readUDInt, pop leaves the next read on
		// the same four bytes.
		offsetCounter.push();
	}

	@Override
	public void skip(int n) {
		offsetCounter.skip(n);
	}
}
