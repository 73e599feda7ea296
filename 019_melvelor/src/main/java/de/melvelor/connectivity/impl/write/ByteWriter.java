/*
 * Encodes Java values into a byte array at positions fixed by a MemoryLayout, as the byte
 * processor used on the write side of type connection. A caller gets one ByteWriter per byte
 * array. It then calls processSingleData or processArrayData with a byte offset and an
 * ElementaryType. Each call builds a visitor around a fresh layout writer, and the type's accept
 * picks the matching visit method. That visit method casts the argument to the Java type expected
 * for that elementary type and writes it. getBytes hands back the same array that was filled.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessor;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamWriter;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;
import de.melvelor.connectivity.twincat.types.Bool;
import de.melvelor.connectivity.twincat.types.DInt;
import de.melvelor.connectivity.twincat.types.ElementaryTypeVisitor;
import de.melvelor.connectivity.twincat.types.Int;
import de.melvelor.connectivity.twincat.types.SInt;
import de.melvelor.connectivity.twincat.types.UDInt;
import de.melvelor.connectivity.twincat.types.UInt;
import de.melvelor.connectivity.twincat.types.USInt;

/**
 * Holds no state besides the target array and layout, so values from successive calls accumulate
 * in the same array.
 */
class ByteWriter implements ElementaryTypeByteProcessor {
	private final byte[] byteArray;
	private final MemoryLayout memoryLayout;

	ByteWriter(MemoryLayout memoryLayout, byte[] byteArray) {
		this.memoryLayout = memoryLayout;
		this.byteArray = byteArray;
	}

	@Override
	public byte[] getBytes() {
		return byteArray;
	}

	@Override
	public Object processSingleData(int offset, ElementaryType elementaryType, Object[] args) {
		// Only args[0] is used as the value; a random-access writer is made per call and the write
		// lands at the given offset. The method always returns null because writing produces no
		// result.
		SingleDataWriter sdr = new SingleDataWriter(memoryLayout.newRandomAccessWriter(byteArray), offset, args[0]);
		elementaryType.accept(sdr);
		return null;
	}

	@Override
	public Object processArrayData(int offset, int arrayLength, ElementaryType elementaryType, Object[] args) {
		// The sequential writer starts at offset and advances element by element, so the number of
		// elements written is the length of the array passed in args[0].
		ArrayDataWriter adr = new ArrayDataWriter(memoryLayout.newSequentialWriter(byteArray, offset), args[0]);
		elementaryType.accept(adr);
		return null;
	}

	/**
	 * Writes a single data value to its position (offset) in the byte array.
	 */
	private class SingleDataWriter implements ElementaryTypeVisitor {

		private final RandomAccessStreamWriter writer;
		private final int offset;
		private final Object value;

		SingleDataWriter(RandomAccessStreamWriter writer, int offset, Object value) {
			this.writer = writer;
			this.offset = offset;
			this.value = value;
		}

		@Override
		public void visit(UDInt type) {
			// The value must be boxed exactly as the visit expects (Long here, Integer for UInt
			// and DInt, Short for USInt and Int, Byte for SInt and Byte, Boolean for Bool); any
			// other class throws ClassCastException.
			writer.writeUDInt(offset, (Long) value);
		}

		@Override
		public void visit(UInt type) {
			writer.writeUInt(offset, (Integer) value);
		}

		@Override
		public void visit(USInt type) {
			writer.writeUSInt(offset, (Short) value);
		}

		@Override
		public void visit(DInt type) {
			writer.writeDInt(offset, (Integer) value);
		}

		@Override
		public void visit(Int type) {
			writer.writeInt(offset, (Short) value);
		}

		@Override
		public void visit(SInt type) {
			writer.writeSInt(offset, (Byte) value);
		}

		@Override
		public void visit(Bool type) {
			writer.writeBool(offset, (Boolean) value);
		}

		@Override
		public void visit(de.melvelor.connectivity.twincat.types.Byte type) {
			writer.writeByte(offset, (Byte) value);
		}
	}

	/**
	 * Writes array data sequentially.
	 */
	private class ArrayDataWriter implements ElementaryTypeVisitor {

		private final SequentialStreamWriter writer;
		private final Object value;

		ArrayDataWriter(SequentialStreamWriter writer, Object value) {
			this.writer = writer;
			this.value = value;
		}

		@Override
		public void visit(UDInt type) {
			// The value must be the primitive array matching the type, for example long[] for
			// UDInt; an empty array writes nothing, and a null value throws NullPointerException
			// in the loop.
			long[] values = (long[]) value;
			for (long v : values) {
				writer.writeUDInt(v);
			}
		}

		@Override
		public void visit(UInt type) {
			int[] values = (int[]) value;
			for (int v : values) {
				writer.writeUInt(v);
			}
		}

		@Override
		public void visit(USInt type) {
			short[] values = (short[]) value;
			for (short v : values) {
				writer.writeUSInt(v);
			}
		}

		@Override
		public void visit(DInt type) {
			int[] values = (int[]) value;
			for (int v : values) {
				writer.writeDInt(v);
			}
		}

		@Override
		public void visit(Int type) {
			short[] values = (short[]) value;
			for (short v : values) {
				writer.writeInt(v);
			}
		}

		@Override
		public void visit(SInt type) {
			byte[] values = (byte[]) value;
			for (byte v : values) {
				writer.writeSInt(v);
			}
		}

		@Override
		public void visit(Bool type) {
			boolean[] values = (boolean[]) value;
			for (boolean v : values) {
				writer.writeBool(v);
			}
		}

		@Override
		public void visit(de.melvelor.connectivity.twincat.types.Byte type) {
			// Byte arrays are handed over in one writeBytes call instead of per element, while
			// SInt, with the same byte[] input, goes element by element through writeSInt.
			byte[] values = (byte[]) value;
			writer.writeBytes(values);
		}
	}
}
