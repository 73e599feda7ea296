/*
 * Creates the readers and writers for the PC byte layout over a caller-supplied byte array. A
 * random-access object reads or writes at explicit offsets. A sequential object pairs one of those
 * with a new offset counter and moves through the array type by type. The two-argument sequential
 * variants pre-advance that counter with skip, so the first access lands at the given offset. Each
 * sequential object gets its own counter, so two of them never share a position or a push stack.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamReader;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamWriter;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;

/**
 * This is the memory layout and byte order of Beckhoff TwinCAT
 * running on a Windows PC.
 */
public class MemoryLayoutTwinCatPC implements MemoryLayout {

	@Override
	public RandomAccessStreamReader newRandomAccessReader(byte[] byteArray) {
		return new RandomAccessStreamReaderTwinCatPC(byteArray);
	}

	@Override
	public RandomAccessStreamWriter newRandomAccessWriter(byte[] array) {
		return new RandomAccessStreamWriterTwinCatPC(array);
	}

	@Override
	public OffsetCounter newOffsetCounter() {
		return new OffsetCounterTwinCatPC();
	}

	@Override
	public SequentialStreamReader newSequentialReader(byte[] byteArray) {
		return new SequentialStreamReaderTwinCatPC(newRandomAccessReader(byteArray), newOffsetCounter());
	}

	@Override
	public SequentialStreamReader newSequentialReader(byte[] byteArray, int offset) {
		OffsetCounter offsetCounter = newOffsetCounter();
		// Skipping on a fresh counter sets the start position: with offset 8, the first readUDInt
		// takes bytes 8 to 11 and leaves the counter at 12.
		offsetCounter.skip(offset);
		return new SequentialStreamReaderTwinCatPC(newRandomAccessReader(byteArray), offsetCounter);
	}

	@Override
	public SequentialStreamWriter newSequentialWriter(byte[] byteArray) {
		return new SequentialStreamWriterTwinCatPC(newRandomAccessWriter(byteArray), newOffsetCounter());
	}

	@Override
	public SequentialStreamWriter newSequentialWriter(byte[] byteArray, int offset) {
		OffsetCounter offsetCounter = newOffsetCounter();
		// Same start handling as the reader: with offset 8, the first write goes to byte 8.
		offsetCounter.skip(offset);
		return new SequentialStreamWriterTwinCatPC(newRandomAccessWriter(byteArray), offsetCounter);
	}

}
