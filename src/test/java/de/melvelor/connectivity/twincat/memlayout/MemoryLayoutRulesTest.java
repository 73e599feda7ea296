/*
 * Writes PLC values into a plain byte array through a MemoryLayout's sequential writer, then reads
 * them back through sequential and random-access readers over the same array. The round trips show
 * that the bytes alone carry each value's sign, width and order, so no state other than the array
 * is shared between writer and readers.
 */
package de.melvelor.connectivity.twincat.memlayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import org.junit.Test;

/**
 * The byte layout of PLC values on a TwinCAT PC: little-endian, signed values in two's complement,
 * strings NUL-terminated.
 */
public class MemoryLayoutRulesTest {

	private final MemoryLayout layout = new MemoryLayoutTwinCatPC();

	@Test
	public void lRealIsStoredLittleEndianAndReadBack() {
		byte[] bytes = new byte[16];
		SequentialStreamWriter writer = layout.newSequentialWriter(bytes);
		writer.writeLReal(1.0);
		// The second LREAL follows at offset 8, so the first eight bytes compared below belong to
		// 1.0 alone.
		writer.writeLReal(-1234.5678e-9);
		// 1.0 = 0x3FF0000000000000, low byte first
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, (byte) 0xF0, 0x3F }, java.util.Arrays.copyOf(bytes, 8));
		SequentialStreamReader reader = layout.newSequentialReader(bytes);
		assertEquals(1.0, reader.readLReal(), 0);
		assertEquals(-1234.5678e-9, reader.readLReal(), 0);
	}

	@Test
	public void integersKeepSignAndRangeThroughTheirBytes() {
		byte[] bytes = new byte[32];
		SequentialStreamWriter writer = layout.newSequentialWriter(bytes);
		// Unsigned values are passed in the next wider Java type, since 65535 and 4294967295 do
		// not fit in a signed type of their own width. The bytes then run INT at 0, UINT at 2,
		// DINT at 4, UDINT at 8, USINT at 12 and the string from 13, sixteen bytes in all with its
		// NUL, well inside the 32.
		writer.writeInt((short) -2);
		writer.writeUInt(65535);
		writer.writeDInt(Integer.MIN_VALUE);
		writer.writeUDInt(4294967295L);
		writer.writeUSInt((short) 200);
		writer.writeString("AB");
		SequentialStreamReader reader = layout.newSequentialReader(bytes);
		assertEquals(-2, reader.readInt());
		assertEquals(65535, reader.readUInt());
		assertEquals(Integer.MIN_VALUE, reader.readDInt());
		assertEquals(4294967295L, reader.readUDInt());
		assertEquals(200, reader.readUSInt());
		// Three bytes are read here, room for the two chars and the NUL written after them.
		assertEquals("AB", reader.readString(3));
		// the same bytes read as the other sign: 0xFFFE as UINT, 0xFFFF as INT
		RandomAccessStreamReader random = layout.newRandomAccessReader(bytes);
		assertEquals(65534, random.readUInt(0));
		assertEquals(-1, random.readInt(2));
	}

	@Test
	public void stringsReadBackTheCharsTheWriterStored() {
		byte[] bytes = new byte[8];
		layout.newSequentialWriter(bytes).writeString("Gr\u00fcn");
		// The third char is checked as the single byte 0xFC at index 2, and the read below must
		// turn that byte back into the same char.
		assertEquals((byte) 0xFC, bytes[2]);
		assertEquals("Gr\u00fcn", layout.newSequentialReader(bytes).readString(7));
	}
}
