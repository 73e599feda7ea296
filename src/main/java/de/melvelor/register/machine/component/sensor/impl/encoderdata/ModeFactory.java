/*
 * Hides the package-private EncoderDataAcquisitionModeImpl behind its interface, returning a new
 * instance per call bound to the given proxy and constants.
 */
package de.melvelor.register.machine.component.sensor.impl.encoderdata;

import de.melvelor.register.machine.component.sensor.impl.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorConstants;

public class ModeFactory {

  public static EncoderDataAcquisitionMode create(EncoderDataAcquisitionModeWriteProxy writeProxy, SensorConstants sensorConstants) {
    return new EncoderDataAcquisitionModeImpl(writeProxy, sensorConstants);
  }
}
