/*
 * Command that runs one AME cycle on the sensor's AME state machine and returns the resulting
 * state transition, offered in OPERATIONAL mode. Its state is ENABLED only when both the external
 * switch from setEnabled and the target-mode flag from updateMode are true; both start false, and
 * the constructor publishes NOT_ENABLED. Both setters and the recompute are synchronized, so a
 * flag change and the state it produces are published together.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import java.util.Collections;

import org.apache.log4j.Logger;

class ExecuteAmeImpl extends AbstractModeCommand implements NoParameterCommandWithResult<AmeStateTransition> {
  private static final Logger log = Logger.getLogger(ExecuteAmeImpl.class);
  private final String stringRep;
  private final AmeStateMachine ameStateMachine;
  private boolean isEnabled = false;
  private boolean isTargetMode = false;

  ExecuteAmeImpl(int sensorIndex, AmeStateMachine ameStateMachine) {
    super(Collections.singletonList(Mode.OPERATIONAL));
    stringRep = "[ExecuteAmeImpl(sensorIndex=" + sensorIndex + ")]";
    this.ameStateMachine = ameStateMachine;
    updateEnabledSupported();
  }

  @Override
  public String toString() {
    return stringRep;
  }

  private synchronized void updateEnabledSupported() {
    log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
    changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
  }

  synchronized void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
    updateEnabledSupported();
  }
 
  @Override
  public synchronized void updateMode(boolean isTargetMode) {
    this.isTargetMode = isTargetMode;
    updateEnabledSupported();
  }

  @Override
  public AmeStateTransition execute() throws InterruptedException{
    return ameStateMachine.executeAme();
  }

}
