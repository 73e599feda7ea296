package de.melvelor.register.business.proxy.impl.rtcontrol;

import org.apache.log4j.Logger;

public class ConvertInt {
	private static final Logger log = Logger.getLogger(ConvertInt.class);

	/**
	 * converts int to short by test the value range
	 * @param value to convert
	 * @return to short
	 * @throws IllegalArgumentException if value doesn't fit in short
	 */
	public static short toINT16(int value) {
		// Inclusive range, so the cast cannot wrap. Unchecked, 40000 would become -25536.
		if (-32768 <= value && value <= 32767) {
			return (short) value;
		} else {
			final String msg = "can't convert int to INT16 (out of domain): " + value;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);				
		}
	}

	/**
	 * converts int to int by test the value range
	 * @param value to convert 
	 * @return to int
	 * @throws IllegalArgumentException if value doesn't fit in an unsigned 16 bit value
	 */
	public static int toUINT16(int value) {
		// The upper bound is exclusive: 65535 passes and 65536 throws. The value is returned as an
		// int because a short cannot hold 65535.
		if (0 <= value && value < 65536) {
			return value;
		} else {
			final String msg = "can't convert int to UINT16 (out of domain): " + value;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);			
		}
	}

	/**
	 * converts int to boolean by test the value range
	 * @param value to convert
	 * @return to boolean
	 * @throws IllegalArgumentException is value is not 1 or 0
	 */
	public static boolean toBOOL(int value) {
		// Only 0 and 1 are accepted, and 1 becomes true.
		if (0 <= value && value <= 1) {
			return value > 0;
		} else {
			final String msg = "can't convert int to BOOL, 0 or 1 expected, got: " + value;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);			
		}
	}
}
