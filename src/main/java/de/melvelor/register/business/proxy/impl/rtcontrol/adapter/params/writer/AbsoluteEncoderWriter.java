/*
 * Converts a sensor's absolute encoder configuration into a numeric type code and an inversion
 * flag, and writes both into a transfer object.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.AbsoluteEncoderParameter;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;

class AbsoluteEncoderWriter {

	/**
	 * Maps the encoder subclass to a code from 0 to 3, for example TR_CE65M to 1. Any other
	 * subclass throws IllegalArgumentException, and a null argument fails with
	 * NullPointerException when the message calls getClass.
	 */
	private static int getAbsoluteEncoderType(SensorConfiguration.AbsoluteEncoderType absoluteEncoderType) {
		int type;
		if (absoluteEncoderType instanceof SensorConfiguration.NoSerialAbsoluteEncoder) {
			type = 0;
		} else if (absoluteEncoderType instanceof SensorConfiguration.TR_CE65M) {
			type = 1;
		} else if (absoluteEncoderType instanceof SensorConfiguration.K5868AbsoluteEncoder) {
			type = 2;
		} else if (absoluteEncoderType instanceof SensorConfiguration.LinearAbsoluteEncoder) {
			type = 3;
		} else {
			throw new IllegalArgumentException("Unknown type for AbsoluteEncoder:"
					+ absoluteEncoderType.getClass().getSimpleName());
		}
		return type;
	}

	static void writeTransferObject(final SensorConfiguration.AbsoluteEncoderType absoluteEncoderType,
			AbsoluteEncoderParameter absoluteEncoderParameter, AbsoluteEncoderTransferObject transferObject) {

		// Inversion takes effect only when the parameter reports support; otherwise false is
		// written regardless of isInverse.
		boolean invert = absoluteEncoderParameter.isSupported() ? absoluteEncoderParameter.isInverse() : false;

		transferObject.setAbsEncType(getAbsoluteEncoderType(absoluteEncoderType));
		transferObject.setInvertGt2Direction(invert);
	}

}
