/*
 * Converts between little-endian byte arrays and Java booleans, ints and longs for the TwinCAT PC
 * memory layout. Readers take an offset into the array and treat every byte as unsigned, so
 * results are never sign-extended from a single byte.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

/* <pre>
 *  8 bit represent 00000000 to 11111111 = -128 to +127 (can be increased by one bit (+1) for unsigned -> 0 to 255)
 * 16 bit represent 00000000 00000000 to 11111111 11111111 (2^8)^2 = (256)^2 = 2^16 = 65536 -> 0 to 65535
 * 32 bit represent 00000000 00000000 00000000 00000000 to 11111111 11111111 11111111 11111111 ^4 = ... = 2^32 = 4294967296 -> 0 to 4294967295
 * </pre>
 */
class Endian {

	/**
	 * Any nonzero byte, such as 2 or -1, counts as true.
	 */
	static boolean singleByteToBool(byte[] array, int i) {
		if (array[i] == 0) {
			return false;
		} else {
			return true;
		}
	}

	static byte[] boolToSingleByte(boolean z) {
		if (z) {
			return new byte[] { 1 };
		} else {
			return new byte[] { 0 };
		}
	}

	static int twoBytesToInt(byte[] arr, int arrayIndex) {
		// Low byte first: {0x34, 0x12} gives 0x34 + 256*0x12 = 4660. The result lies in 0 to
		// 65535.
		return unsignedByteToInt(arr[0 + arrayIndex]) + 256 * unsignedByteToInt(arr[1 + arrayIndex]);
	}

	static long eigthBytesToLong(byte[] arr, int arrayIndex) {
		// Little-endian like fourBytesToLong: the low four bytes come first.
		return fourBytesToLong(arr, arrayIndex) + (fourBytesToLong(arr, arrayIndex + 4) << 32);
	}

	static long fourBytesToLong(byte[] arr, int arrayIndex) {
		// The 256L factors force long arithmetic, because 256*256*256*255 would overflow an int.
		// The result lies in 0 to 4294967295.
		long result = unsignedByteToInt(arr[0 + arrayIndex]) 
				+ 256L * unsignedByteToInt(arr[1 + arrayIndex]) 
				+ 256L * 256L * unsignedByteToInt(arr[2 + arrayIndex]) 
				+ 256L * 256L * 256L * unsignedByteToInt(arr[3 + arrayIndex]);
		return result;
	}

	static byte[] longToFourBytes(long inputLong) {
		byte[] result = new byte[4];
		longToFourBytes(inputLong, result, 0);
		return result;
	}

	/**
	 * Takes the low bit eight times per byte and fills bytes from lowest to highest, so 300
	 * becomes {44, 1, 0, 0}. Bits above the lowest 32 are dropped. A set top bit makes the stored
	 * byte negative, since the compound += wraps it into byte range.
	 */
	static void longToFourBytes(long inputLong, byte[] resultArray, int arrayIndex) {
		long workCopy = inputLong;
		for (int byteCounter = 0; byteCounter < 4; byteCounter++) {
			byte thisByte = 0;
			for (int bitCounter = 0; bitCounter < 8; bitCounter++) {
				if (workCopy % 2 == 1) {
					thisByte += 1 << bitCounter;
				}
				workCopy >>= 1;
			}
			resultArray[arrayIndex + byteCounter] = thisByte;
		}
	}

	/**
	 * Maps -128..-1 to 128..255, so -1 becomes 255.
	 */
	private static int unsignedByteToInt(byte b) {
		int result = b;
		if (b < 0) {
			result += 256;
		}
		return result;
	}

}
