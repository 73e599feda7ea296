/*
 * Decodes typed values at offsets the caller supplies from a wrapped array, and keeps no position
 * of its own. Multi-byte unsigned values come from the Endian helper. Signed Int and DInt are
 * derived from those unsigned results by a two's-complement adjustment, and LReal reinterprets the
 * eight-byte long as IEEE 754 bits. Direct array reads past the end throw
 * ArrayIndexOutOfBoundsException.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamReader;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

final class RandomAccessStreamReaderTwinCatPC implements RandomAccessStreamReader {
	private final static Logger log = Logger.getLogger(RandomAccessStreamReaderTwinCatPC.class);

	private byte[] byteArray;

	RandomAccessStreamReaderTwinCatPC(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	@Override
	public short readUSInt(int offset) {
		// convert unsigned byte to short
		int v = byteArray[offset];
		// Java bytes are signed, so the byte 0xFF reads as -1 and adding 256 yields 255; values 0
		// to 127 pass unchanged.
		return (short) (v < 0 ? v + 256 : v);
	}

	@Override
	public int readUInt(int offset) {
		return Endian.twoBytesToInt(byteArray, offset);
	}

	@Override
	public long readUDInt(int offset) {
		return Endian.fourBytesToLong(byteArray, offset);
	}

	@Override
	public double readLReal(int offset) {
		return Double.longBitsToDouble(Endian.eigthBytesToLong(byteArray, offset));
	}

	@Override
	public byte readSInt(int offset) {
		return byteArray[offset];
	}

	@Override
	public short readInt(int offset) {
		// convert unsigned int to short
		int v = readUInt(offset);
		// Values at or above 32768 wrap to negative: 65535 becomes -1 and 32768 becomes -32768.
		return (short) (v >= (1 << 15) ? v - (1 << 16) : v);
	}

	@Override
	public int readDInt(int offset) {
		// convert unsigned dint to int
		long v = readUDInt(offset);
		// Same adjustment at 32 bits, so 4294967295 becomes -1; the long literals keep 1 << 32
		// from overflowing int.
		return (int) (v >= (1l << 31) ? v - (1l << 32) : v);
	}

	@Override
	public byte readByte(int offset) {
		return byteArray[offset];
	}

	@Override
	public byte[] readBytes(int offset, int n) {
		byte[] result = new byte[n];
		// Returns a copy, so later changes to the result leave the wrapped array alone;
		// System.arraycopy throws if offset plus n exceeds the array length.
		System.arraycopy(byteArray, offset, result, 0, n);
		return result;
	}

	@Override
	public boolean readBool(int offset) {
		// Any nonzero byte counts as true, not only 1.
		return readByte(offset) != 0;
	}

	@Override
	public String readString(int offset, int n) {
		byte[] result_tmp = new byte[n];
		System.arraycopy(byteArray, offset, result_tmp, 0, n);
		// Reading stops at the first NUL byte; any bytes after the terminator are ignored.
		int len = 0;
		while (len < n && result_tmp[len] != 0) {
			len++;
		}

		try {
			// One byte per char, as the writer stores each char's low 8 bits.
			return new String(result_tmp, 0, len, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			final String msg = "error reading String from byte-array ";
			log.fatal(msg, e);
			throw new IllegalStateException(msg, e);
		}
	}
}
