/*
 * Command that tells the sensor to center its gate, offered in OPERATIONAL mode. Three flags feed
 * one synchronized recompute of the enabled state: an external switch set through setEnabled, the
 * gate-tracking flag taken from status updates, and the target-mode flag from updateMode. Status
 * updates arrive only once the owner registers the listener returned by
 * getStatusOperationalListener. execute sends the command without checking that state and wraps a
 * SensorException in a MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.Collections;

import org.apache.log4j.Logger;

public class CenterGateImpl extends AbstractModeCommand implements NoParameterCommand {
  private static final Logger log = Logger.getLogger(CenterGateImpl.class);
  private final String stringRep;
  private final CommandOperational command;
  private boolean isEnabled = false;
  private boolean isGateTrackingActive = false;
  private boolean isTargetMode = false;

  CenterGateImpl(CommandOperational command, int sensorIndex) {
    super(Collections.singletonList(Mode.OPERATIONAL));
    this.command = command;
    stringRep = "[CenterGateImpl(sensorIndex=" + sensorIndex + ")]";
  }

  @Override
  public void execute() throws MachineException {
    try {
      log.debug(this + ": Send command CenterGate");
      command.centerGate();
    } catch (SensorException exception) {
      throw new MachineException(exception);
    }
  }

  @Override
  public String toString() {
    return stringRep;
  }

  /**
   * Copies the gate-tracking flag from each status update and recomputes, so centering is
   * withdrawn while automatic gate tracking runs.
   */
  private final Listenable.Listener<StatusOperational> statusOperationalListener = new Listenable.Listener<StatusOperational>() {

    @Override
    public void changed(StatusOperational property) {
      isGateTrackingActive = property.isGateTrackingActive();
      updateEnabledSupported();
    }
  };

  public Listenable.Listener<StatusOperational> getStatusOperationalListener() {
    return statusOperationalListener;
  }

  synchronized void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
    updateEnabledSupported();
  }

  private synchronized void updateEnabledSupported() {
    log.debug(this + ": isEnabled=" + isEnabled + ", isGateTrackingActive=" + isGateTrackingActive + ", isTargetMode=" + isTargetMode);
    // ENABLED needs all three flags, and any false one yields NOT_ENABLED; e.g. isEnabled true and
    // isTargetMode true but gate tracking active gives NOT_ENABLED.
    changeableEnabledSupported.change(isEnabled && !isGateTrackingActive && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
  }

  @Override
  protected synchronized void updateMode(boolean isTargetMode) {
    this.isTargetMode = isTargetMode;
    updateEnabledSupported();
  }
}
