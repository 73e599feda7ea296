/*
 * Switches encoder data acquisition between its three modes: each method reads the value for its
 * target mode from SensorConstants and passes it to the write proxy, so the actual mode values
 * live only in the constants object.
 */
package de.melvelor.register.machine.component.sensor.impl.encoderdata;

import de.melvelor.register.machine.component.sensor.impl.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorConstants;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class EncoderDataAcquisitionModeImpl implements EncoderDataAcquisitionMode {
  private final SensorConstants sensorConstants;
  private final EncoderDataAcquisitionModeWriteProxy writeProxy;

  EncoderDataAcquisitionModeImpl(EncoderDataAcquisitionModeWriteProxy writeProxy, SensorConstants sensorConstants) {
    this.writeProxy = writeProxy;
    this.sensorConstants = sensorConstants;
  }

  @Override
  public void gotoIdle() throws SensorException {
    // No state is kept here, so a SensorException from the write proxy propagates to the caller
    // with nothing to roll back.
    this.writeProxy.writeMode(this.sensorConstants.getIncEncoderDataAcquisitionModeIdle());
  }

  @Override
  public void gotoOperational() throws SensorException {
    this.writeProxy.writeMode(this.sensorConstants.getIncEncoderDataAcquisitionModeOperational());
  }

  @Override
  public void gotoSimulated() throws SensorException {
    this.writeProxy.writeMode(this.sensorConstants.getIncEncoderDataAcquisitionModeSimulated());
  }
}
