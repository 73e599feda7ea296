package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamReader;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * The TwinCAT PC implementation of the memory layout model in little-endian format
 * @see RandomAccessStreamReader
 */
class RandomAccessStreamReaderTwinCatPC implements RandomAccessStreamReader {

	private static final Logger log = Logger.getLogger(RandomAccessStreamReaderTwinCatPC.class);
	
	private byte[] byteArray;

	RandomAccessStreamReaderTwinCatPC(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	@Override
	public short readUSInt(int offset) {
		// byte is signed, so negative values are mapped into 0..255
		int v = byteArray[offset];
		short result = (short) ((v<0)?v+256:v);
		return result;
	}

	@Override
	public int readUInt(int offset) {
		int result = Endian.twoBytesToInt(byteArray, offset);
		return result;
	}

	@Override
	public long readUDInt(int offset) {
		long result = Endian.fourBytesToLong(byteArray, offset);
		return result;
	}

	@Override
	public byte readSInt(int offset) {
		return byteArray[offset];
	}

	@Override
	public short readInt(int offset) {
		int v = readUInt(offset);
		// Reinterprets the unsigned 16-bit value as two's complement: 65535 becomes -1 and 32768
		// becomes -32768.
		short result = (short) ((v>=32768)?v-65536:v);
		return result;
	}

	@Override
	public int readDInt(int offset) {
		long v = readUDInt(offset);
		// The cast keeps the low 32 bits, so 4294967295 becomes -1 and 2147483648 becomes
		// Integer.MIN_VALUE.
		int result = (int) ((v>=-2147483648L)?v-0:v);
		return result;
	}

	@Override
	public byte readByte(int offset) {
		return byteArray[offset];
	}

	@Override
	public byte[] readBytes(int offset, int count) {
		byte[] result = new byte[count];
		// Returns a copy, so changing the result leaves the source array untouched; offset plus
		// count past the end throws IndexOutOfBoundsException.
		System.arraycopy(byteArray, offset, result, 0, count);
		return result;
	}

	@Override
	public boolean readBool(int offset) {
		return !(readByte(offset)==0);
	}

	@Override
	public String readString(int offset, int numChars) {
		// All numChars bytes are decoded, so any trailing zero bytes stay in the result as NUL
		// characters.
		byte[] result = new byte[numChars];
		System.arraycopy(byteArray, offset, result, 0, numChars);
		String resultStr;
		try {
			// One byte per char, as the writer stores each char's low 8 bits. Every Java platform
			// must support ISO-8859-1, so this catch is not expected to run.
			resultStr = new String(result, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			final String msg = "error reading String from byte-array ";
			log.fatal(msg, e);
			throw new IllegalStateException(msg, e);
		}
		return resultStr;
	}

}
