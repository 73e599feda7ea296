/*
 * Writes values in order by storing each one at the counter's current offset through the
 * random-access writer, then advancing the counter by that type's size. Writing happens before
 * advancing, so a failed write leaves the position unchanged. Sizes come from the counter: 1 byte
 * for Bool, Byte, SInt and USInt, 2 for Int and UInt, and 4 for DInt and UDInt. There is no push,
 * pop or skip here, so a start offset can only be set by positioning the counter before passing it
 * in.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamWriter;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;

/**
 * The TwinCAT PC implementation of the memory layout model in little-endian format
 * @see SequentialStreamWriter
 */
class SequentialStreamWriterTwinCatPC implements SequentialStreamWriter{

	private final RandomAccessStreamWriter writer;
	/**
	 * Supplies the write position and is moved after each value.
	 */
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
		// Advances by the array's length, so an empty array leaves the position where it was.
		offsetCounter.nextBytes(bytes.length);
	}

	@Override
	public void writeDInt(int value) {
		writer.writeDInt(offsetCounter.getCurrentOffset(), value);
		// Starting at offset 2, the counter moves to 6 afterwards.
		offsetCounter.nextDInt();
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
		// Advances by the string's char count plus one: writing "hello" at offset 0 leaves the
		// counter at 6, which matches readString(5) on the reading side.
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
		// A short carries the unsigned value, yet only one byte of position is used.
		offsetCounter.nextUSInt();
	}

}
