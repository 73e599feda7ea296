/*
 * Parameterless command that asks the connectivity layer to switch one EKR into manual mode. A
 * listener stores every mode update and republishes the enabled/supported state, which is enabled
 * only when a mode is known and is not already MANUAL. execute checks that state before calling
 * the device and wraps connectivity failures in MachineException. dispose detaches the listener.
 */
package de.melvelor.register.machine.component.ekr.impl.common.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupportedCreator;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback.EKRMode;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonConnectivity;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

public class ManualCommand extends AbstractCommand implements NoParameterCommand {
  private final static Logger logger = Logger.getLogger(ManualCommand.class);

  private final int ekrIndex;
  private final boolean supported;
  private final Listenable<EKRMode> ekrModeListenable;
  private final CommonConnectivity ekrConnectivity;
  private EKRMode currentEkrMode;
  private final Listener<EKRMode> ekrModeListener = new Listener<EKRMode>() {
    @Override
    public void changed(final EKRMode ekrMode) {
      currentEkrMode = ekrMode;
      actualizeEnabledSupported();
    }
  };

  public ManualCommand(final int ekrIndex, final boolean supported, final Listenable<EKRMode> ekrModeListenable, final CommonConnectivity ekrConnectivity) {
    this.ekrIndex = ekrIndex;
    this.supported = supported;
    this.ekrModeListenable = ekrModeListenable;
    this.ekrConnectivity = ekrConnectivity;

    this.ekrModeListenable.addListener(ekrModeListener);

    // Publishes a state immediately; before any mode notification that state is disabled, with the
    // given supported flag.
    actualizeEnabledSupported();
  }

  /**
   * Unlike the blocked-flag and edge commands, this always publishes. A null mode yields
   * enabled=false, MANUAL yields false, and any other mode yields true, so the command is offered
   * only when the EKR is not already manual.
   */
  private void actualizeEnabledSupported() {

    final boolean enabled = currentEkrMode != null && !currentEkrMode.equals(EKRMode.MANUAL);

    super.changeableEnabledSupported.change(EnabledSupportedCreator.create(supported, enabled));
  }

  public void execute() throws MachineException {
    if (logger.isDebugEnabled()) {
      logger.debug(this + " executed, command is " + super.listenableEnabledSupported.readAdmitNullValue());
    }

    // A disabled command returns silently, so callers get no error when the mode is unknown or
    // already MANUAL.
    if (super.isEnabled()) {
      try {
        ekrConnectivity.setManualMode();
      } catch (final ConnectivityException exception) {
        throw new MachineException(exception);
      }
    }
  }

  public void dispose() {
    this.ekrModeListenable.removeListener(ekrModeListener);
  }

  @Override
  public String toString() {
    return ManualCommand.class.getSimpleName() + "[" + ekrIndex + "]";
  }

}
