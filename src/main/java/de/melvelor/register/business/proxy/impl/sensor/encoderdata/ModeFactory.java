/*
 * Exposes the package-private EncoderDataAcquisitionModeImpl to other packages through its
 * interface, creating a new instance on each call that writes mode values through the given proxy
 * and constants.
 */
package de.melvelor.register.business.proxy.impl.sensor.encoderdata;

import de.melvelor.register.business.proxy.impl.sensor.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorConstants;

public class ModeFactory {

	public static EncoderDataAcquisitionMode create(
			final EncoderDataAcquisitionModeWriteProxy writeProxy,
			final SensorConstants sensorConstants) {
		
		return new EncoderDataAcquisitionModeImpl(writeProxy, sensorConstants);
	}

}
