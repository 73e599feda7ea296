/*
 * Wraps the connectivity call that switches one EKR into automatic mode as a parameterless machine
 * command whose enabled/supported state follows a blocked flag. The constructor registers two
 * listeners that copy the latest mode and blocked values into fields and recompute the published
 * state. execute contacts the device only when the base class reports the command enabled, and
 * turns a ConnectivityException into a MachineException. dispose detaches both listeners from
 * their listenables.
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

public class AutomaticCommand extends AbstractCommand implements NoParameterCommand {
  private final static Logger logger = Logger.getLogger(AutomaticCommand.class);

  private final int ekrIndex;
  private final boolean supported;
  private final Listenable<EKRMode> ekrModeListenable;
  private final Listenable<Boolean> automaticBlockedListenable;
  private final CommonConnectivity ekrConnectivity;
  private EKRMode currentEkrMode;
  private final Listener<EKRMode> ekrModeListener = new Listener<EKRMode>() {
    @Override
    public void changed(final EKRMode ekrMode) {
      currentEkrMode = ekrMode;
      actualizeEnabledSupported();
    }
  };
  /**
   * Null until the first blocked notification arrives; actualizeEnabledSupported relies on this to
   * skip publishing.
   */
  private Boolean automaticBlocked;
  private final Listener<Boolean> automaticBlockedListener = new Listener<Boolean>() {
    @Override
    public void changed(final Boolean blocked) {
      automaticBlocked = blocked;
      actualizeEnabledSupported();
    }
  };

  public AutomaticCommand(final int ekrIndex, final boolean supported, final Listenable<EKRMode> ekrModeListenable, final Listenable<Boolean> automaticBlockedListenable,
      final CommonConnectivity ekrConnectivity) {
    this.ekrIndex = ekrIndex;
    this.supported = supported;
    this.ekrModeListenable = ekrModeListenable;
    this.automaticBlockedListenable = automaticBlockedListenable;
    this.ekrConnectivity = ekrConnectivity;

    this.ekrModeListenable.addListener(ekrModeListener);
    this.automaticBlockedListenable.addListener(automaticBlockedListener);

    // Computes the state from whatever the listeners have stored so far; with no blocked value yet
    // this publishes nothing.
    actualizeEnabledSupported();
  }

  /**
   * Enabled is the negation of the blocked flag and supported is the constructor value, e.g.
   * blocked=false gives enabled=true. While blocked is still null the method returns early, so the
   * base class keeps its starting state. The mode only goes to the debug log, so a mode change
   * republishes the same state.
   */
  private void actualizeEnabledSupported() {
    if (automaticBlocked == null) {
      return;
    }

    final boolean enabled = !automaticBlocked;

    if (logger.isDebugEnabled()) {
      logger.debug(this + " automaticBlocked:" + automaticBlocked + ", currentEkrMode:" + currentEkrMode + ", enabled:" + enabled);
    }

    super.changeableEnabledSupported.change(EnabledSupportedCreator.create(supported, enabled));
  }

  public void execute() throws MachineException {
    if (logger.isDebugEnabled()) {
      logger.debug(this + " executed, command is " + super.listenableEnabledSupported.readAdmitNullValue());
    }

    // Reads the state published by actualizeEnabledSupported; when it is disabled, the call
    // returns without contacting the device or throwing.
    if (super.isEnabled()) {
      try {
        ekrConnectivity.setAutomaticMode();
      } catch (final ConnectivityException exception) {
        throw new MachineException(exception);
      }
    }
  }

  /**
   * Removes the listeners in reverse order of registration; after this the stored values stop
   * updating.
   */
  public void dispose() {
    this.automaticBlockedListenable.removeListener(automaticBlockedListener);
    this.ekrModeListenable.removeListener(ekrModeListener);
  }

  @Override
  public String toString() {
    return AutomaticCommand.class.getSimpleName() + "[" + ekrIndex + "]";
  }

}
