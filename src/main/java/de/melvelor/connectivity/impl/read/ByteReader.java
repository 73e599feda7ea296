/*
 * Decodes elementary values out of one byte array for the read side of the proxies. Each call
 * builds a fresh reader from the MemoryLayout and a fresh visitor, then hands the visitor to the
 * ElementaryType, whose accept picks the visit overload for its own type. That overload stores the
 * decoded value in the visitor's data field, which the call returns. Single values use a
 * random-access reader addressed by the offset, arrays a sequential reader started at the offset.
 * The args parameter is not used for reading.
 */
package de.melvelor.connectivity.impl.read;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessor;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamReader;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;
import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.ElementaryTypeVisitor;
import de.melvelor.connectivity.api.twincat.types.Int;
import de.melvelor.connectivity.api.twincat.types.LReal;
import de.melvelor.connectivity.api.twincat.types.SInt;
import de.melvelor.connectivity.api.twincat.types.StringType31;
import de.melvelor.connectivity.api.twincat.types.StringType40;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.connectivity.api.twincat.types.USInt;

class ByteReader implements ElementaryTypeByteProcessor {
	
	private final MemoryLayout memoryLayout;
	/**
	 * The bytes of one variable; every call reads this same array, and getBytes returns it.
	 */
	private final byte[] byteArray;
	
	ByteReader(MemoryLayout memoryLayout, byte[] byteArray) {
		this.memoryLayout = memoryLayout;
		this.byteArray = byteArray;
	}
	
	@Override
	public byte[] getBytes() {
		return byteArray;
	}

	@Override
	public Object processSingleData(int offset, ElementaryType et, Object[] args) {
		// A new visitor per call gives each decode its own data field.
		SingleDataReader sdr = new SingleDataReader(memoryLayout.newRandomAccessReader(byteArray), offset);
		et.accept(sdr);
		// Stays null if accept calls no visit method.
		return sdr.data;
	}

	@Override
	public Object processArrayData(int offset, int arrayLength, ElementaryType et, Object[] args) {
		// The sequential reader begins at offset; the visitor's read calls take no offset, so each
		// element's position comes from the reader alone.
		ArrayDataReader adr = new ArrayDataReader(memoryLayout.newSequentialReader(byteArray, offset), arrayLength);
		et.accept(adr);
		return adr.data;
	}

	/**
	 * Reads one value at a fixed offset; STRING types pass their declared length, e.g.
	 * StringType40 calls readString(offset, 40).
	 */
	private class SingleDataReader implements ElementaryTypeVisitor {
		
		private Object data;
		private final RandomAccessStreamReader reader;
		private final int offset;
		
		SingleDataReader(RandomAccessStreamReader randomAccessReader, int offset) {
			this.reader = randomAccessReader;
			this.offset = offset;
		}
		
		@Override
		public void visit(UDInt type) {
			data = reader.readUDInt(offset);
		}
		@Override
		public void visit(UInt type) {
			data = reader.readUInt(offset);
		}
		@Override
		public void visit(USInt type) {
			data = reader.readUSInt(offset);
		}
		@Override
		public void visit(DInt type) {
			data = reader.readDInt(offset);
		}
		@Override
		public void visit(Int type) {
			data = reader.readInt(offset);
		}
		@Override
		public void visit(SInt type) {
			data = reader.readSInt(offset);
		}
		@Override
		public void visit(Bool type) {
			data = reader.readBool(offset);
		}
		
		@Override
		public void visit(de.melvelor.connectivity.api.twincat.types.Byte type) {
			data = reader.readByte(offset);
		}

		@Override
		public void visit(LReal type) {
			data = reader.readLReal(offset);
		}

		@Override
		public void visit(StringType31 type) {
			data = reader.readString(offset, 31);
		}

		@Override
		public void visit(StringType40 type) {
			data = reader.readString(offset, 40);
		}
		
	}
	
	/**
	 * Fills a Java array of arrayLength elements; an arrayLength of 0 gives an empty array.
	 */
	private class ArrayDataReader implements ElementaryTypeVisitor {
		
		private Object data;
		private final SequentialStreamReader reader;
		private final int arrayLength;
			
		ArrayDataReader(SequentialStreamReader sequentialReader, int arrayLength) {
			this.reader = sequentialReader;
			this.arrayLength = arrayLength;
		}

		@Override
		public void visit(UDInt type) {
			// UDINT values go into long because an unsigned 32-bit value does not fit in int; e.g.
			// arrayLength 3 gives long[3] from three consecutive readUDInt calls.
			long[] result = new long[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readUDInt();
			}
			data = result;
		}
		@Override
		public void visit(UInt type) {
			int[] result = new int[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readUInt();
			}
			data = result;
		}
		@Override
		public void visit(USInt type) {
			// Unsigned 8-bit values are kept in short, just as UINT is kept in int above.
			short[] result = new short[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readUSInt();
			}
			data = result;
		}
		@Override
		public void visit(DInt type) {
			int[] result = new int[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readDInt();
			}
			data = result;
		}
		@Override
		public void visit(Int type) {
			short[] result = new short[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readInt();
			}
			data = result;
		}
		@Override
		public void visit(SInt type) {
			byte[] result = new byte[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readSInt();
			}
			data = result;
		}
		@Override
		public void visit(Bool type) {
			boolean[] result = new boolean[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readBool();
			}
			data = result;
		}
		@Override
		public void visit(de.melvelor.connectivity.api.twincat.types.Byte type) {
			// BYTE arrays come as one block from readBytes instead of an element loop.
			data = reader.readBytes(arrayLength);
		}

		@Override
		public void visit(LReal type) {
			double[] result = new double[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readLReal();
			}
			data = result;
		}

		@Override
		public void visit(StringType31 type) {
			// Each element is read with readString(31), the declared length of the type.
			String[] result = new String[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readString(31);
			}
			data = result;
		}

		@Override
		public void visit(StringType40 type) {
			String[] result = new String[arrayLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = reader.readString(40);
			}
			data = result;
		}
		
	}
	
}
