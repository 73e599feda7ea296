/*
 * Writes values one after another into a buffer. Each method encodes at the counter's current
 * offset through the random-access writer, then moves the counter by the type's size, so
 * successive writes fill consecutive fields in call order. Unlike the reader, this class has no
 * push, pop or skip, so any start offset must come from the counter given at construction.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamWriter;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;

final class SequentialStreamWriterTwinCatPC implements SequentialStreamWriter {
	private final RandomAccessStreamWriter writer;
	private final OffsetCounter offsetCounter;

	SequentialStreamWriterTwinCatPC(RandomAccessStreamWriter writer, OffsetCounter offsetCounter) {
		this.writer = writer;
		this.offsetCounter = offsetCounter;
	}

	@Override
	public void writeBool(boolean value) {
		writer.writeBool(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextBool();
	}

	@Override
	public void writeByte(byte value) {
		writer.writeByte(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextByte();
	}

	@Override
	public void writeBytes(byte[] bytes) {
		writer.writeBytes(offsetCounter.getCurrentOffset(), bytes);
		// Advances by the array's length, so writing a 6-byte array moves the offset by 6.
		offsetCounter.nextBytes(bytes.length);
	}

	@Override
	public void writeDInt(int value) {
		writer.writeDInt(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextDInt();
	}

	@Override
	public void writeLReal(double value) {
		writer.writeLReal(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextLReal();
	}

	@Override
	public void writeInt(short value) {
		writer.writeInt(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextInt();
	}

	@Override
	public void writeSInt(byte value) {
		writer.writeSInt(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextSInt();
	}

	@Override
	public void writeString(String value) {
		writer.writeString(offsetCounter.getCurrentOffset(), value);
		// The counter advances by the string's length plus one terminator byte, so "abc" moves it
		// by 4; the count follows value.length(), which is the number of UTF-16 chars.
		offsetCounter.nextString(value.length());
	}

	@Override
	public void writeUDInt(long value) {
		writer.writeUDInt(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextUDInt();
	}

	@Override
	public void writeUInt(int value) {
		writer.writeUInt(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextUInt();
	}

	@Override
	public void writeUSInt(short value) {
		writer.writeUSInt(offsetCounter.getCurrentOffset(), value);
		offsetCounter.nextUSInt();
	}
}
