/*
 * Builds the TwinCatPC implementations of the layout contract. Sequential readers and writers are
 * composed from a random-access reader or writer over the same array plus a new
 * OffsetCounterTwinCatPC. Each call creates a fresh counter, so each stream owns its position and
 * no two streams built here share one. The offset overloads move the counter forward before
 * handing it over, so the first read or write lands at that byte.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamReader;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamWriter;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;

public final class MemoryLayoutTwinCatPC implements MemoryLayout {
	public RandomAccessStreamReader newRandomAccessReader(byte[] byteArray) {
		return new RandomAccessStreamReaderTwinCatPC(byteArray);
	}
	public RandomAccessStreamWriter newRandomAccessWriter(byte[] array) {
		return new RandomAccessStreamWriterTwinCatPC(array);
	}
	public OffsetCounter newOffsetCounter() {
		return new OffsetCounterTwinCatPC();
	}
	public SequentialStreamReader newSequentialReader(byte[] byteArray) {
		return new SequentialStreamReaderTwinCatPC(newRandomAccessReader(byteArray), newOffsetCounter());
	}
	public SequentialStreamReader newSequentialReader(byte[] byteArray, int offset) {
		OffsetCounter offsetCounter = newOffsetCounter();
		// Skipping before construction means an offset of 10 puts the first value at byte 10; skip
		// adds the amount unchecked, so a negative offset starts before byte 0.
		offsetCounter.skip(offset);
		return new SequentialStreamReaderTwinCatPC(newRandomAccessReader(byteArray), offsetCounter);
	}
	public SequentialStreamWriter newSequentialWriter(byte[] byteArray) {
		return new SequentialStreamWriterTwinCatPC(newRandomAccessWriter(byteArray), newOffsetCounter());
	}
	public SequentialStreamWriter newSequentialWriter(byte[] byteArray, int offset) {
		OffsetCounter offsetCounter = newOffsetCounter();
		offsetCounter.skip(offset);
		return new SequentialStreamWriterTwinCatPC(newRandomAccessWriter(byteArray), offsetCounter);
	}
}
