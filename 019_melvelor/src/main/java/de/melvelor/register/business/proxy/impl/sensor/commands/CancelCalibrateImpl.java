/*
 * Command that cancels a running sensor calibration, offered only while the sensor is in
 * CALIBRATION mode. Its enabled state starts as the injected default, and each updateMode call
 * recomputes it, except that a NOT_SUPPORTED default pins it there for good. execute forwards to
 * CommandCalibration and rethrows any SensorException as a MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandCalibration;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.Collections;

import org.apache.log4j.Logger;

class CancelCalibrateImpl extends AbstractModeCommand implements NoParameterCommand {
  private static final Logger logger = Logger.getLogger(CancelCalibrateImpl.class);
  private final String stringRep;
  private final CommandCalibration commandCalibration;
  private final EnabledSupported defaultSupported;

  CancelCalibrateImpl(int sensorIndex, CommandCalibration commandCalibration, EnabledSupported defaultSupported) {
    super(Collections.singletonList(Mode.CALIBRATION));
    stringRep = "[CancelCalibrateImpl(sensorIndex=" + sensorIndex + ")]";
    this.commandCalibration = commandCalibration;
    this.defaultSupported = defaultSupported;
    // Publishes the initial state before any mode update arrives, so a NOT_SUPPORTED default is
    // already visible at construction.
    changeableEnabledSupported.change(this.defaultSupported);
  }

  @Override
  protected void updateMode(boolean isTargetMode) {
    // NOT_SUPPORTED wins over the mode flag; otherwise true gives ENABLED and false gives
    // NOT_ENABLED, e.g. a default of ENABLED with isTargetMode false yields NOT_ENABLED.
    changeableEnabledSupported.change(defaultSupported.equals(EnabledSupported.NOT_SUPPORTED)?defaultSupported:(isTargetMode?EnabledSupported.ENABLED:EnabledSupported.NOT_ENABLED));
  }

  @Override
  public void execute() throws MachineException {
    try {
      logger.debug(this + ": executing");
      commandCalibration.cancelCalibrate();
    } catch (SensorException exception) {
      throw new MachineException(exception);
    }
  }

  @Override
  public String toString() {
    return stringRep;
  }

}
