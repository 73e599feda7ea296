/*
 * Base for edge-style commands whose enabled state depends on three boolean signals: an active
 * flag and two sensor-connected flags. Each signal has a listener that stores the value and
 * recomputes the state, and subclasses supply only executeCommand with the concrete device call.
 * execute gates that call on the base class enabled check and wraps ConnectivityException in
 * MachineException. dispose detaches all three listeners.
 */
package de.melvelor.register.machine.component.ekr.impl.common.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupportedCreator;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

abstract class EdgeCommandCommon extends AbstractCommand implements NoParameterCommand {
  private final static Logger logger = Logger.getLogger(EdgeCommandCommon.class);

  /**
   * Protected so subclasses can print it in their own toString.
   */
  protected final int ekrIndex;
  private final boolean supported;

  private final Listenable<Boolean> activeListenable;
  private Boolean currentActive;
  private final Listener<Boolean> activeListener = new Listener<Boolean>() {
    @Override
    public void changed(final Boolean active) {
      currentActive = active;
      actualizeEnabledSupported();
    }
  };

  private final Listenable<Boolean> sensorAConnectedListenable;
  private Boolean sensorAConnected;
  private final Listener<Boolean> sensorAConnectedListener = new Listener<Boolean>() {
    @Override
    public void changed(final Boolean connected) {
      sensorAConnected = connected;
      actualizeEnabledSupported();
    }
  };

  private final Listenable<Boolean> sensorBConnectedListenable;
  private Boolean sensorBConnected;
  private final Listener<Boolean> sensorBConnectedListener = new Listener<Boolean>() {
    @Override
    public void changed(final Boolean connected) {
      sensorBConnected = connected;
      actualizeEnabledSupported();
    }
  };

  public EdgeCommandCommon(final int ekrIndex, final boolean supported, final Listenable<Boolean> activeListenable, final Listenable<Boolean> sensorAConnectedListenable,
      final Listenable<Boolean> sensorBConnectedListenable) {
    this.ekrIndex = ekrIndex;
    this.supported = supported;

    this.activeListenable = activeListenable;
    this.sensorAConnectedListenable = sensorAConnectedListenable;
    this.sensorBConnectedListenable = sensorBConnectedListenable;

    // Starts as false rather than null, so only the two sensor values must arrive before a state
    // is published.
    this.currentActive = false;

    this.activeListenable.addListener(activeListener);
    this.sensorAConnectedListenable.addListener(sensorAConnectedListener);
    this.sensorBConnectedListenable.addListener(sensorBConnectedListener);

    actualizeEnabledSupported();
  }

  /**
   * Publishes nothing while any of the three values is null. Otherwise enabled requires not active
   * and both sensors connected, e.g. active=false, A=true, B=false gives enabled=false. Supported
   * is always the constructor value.
   */
  private void actualizeEnabledSupported() {
    if (currentActive == null || sensorAConnected == null || sensorBConnected == null) {
      return;
    }

    final boolean enabled = !currentActive && (sensorAConnected) && (sensorBConnected);

    super.changeableEnabledSupported.change(EnabledSupportedCreator.create(supported, enabled));
  }

  /**
   * Sends the concrete edge command to the EKR.
   */
  protected abstract void executeCommand() throws ConnectivityException;

  /**
   * Logs the current state, checks enabled, then delegates to the subclass. A disabled command
   * returns without sending anything, so callers see no error.
   */
  public void execute() throws MachineException {
    if (logger.isDebugEnabled()) {
      logger.debug(this + " executed, command is " + super.listenableEnabledSupported.readAdmitNullValue());
    }

    if (super.isEnabled()) {
      try {
        this.executeCommand();
      } catch (final ConnectivityException exception) {
        throw new MachineException(exception);
      }
    }
  }

  /**
   * Removes the listeners in reverse order of registration.
   */
  public void dispose() {
    this.sensorBConnectedListenable.removeListener(sensorBConnectedListener);
    this.sensorAConnectedListenable.removeListener(sensorAConnectedListener);
    this.activeListenable.removeListener(activeListener);
  }

  @Override
  public String toString() {
    return EdgeCommandCommon.class.getSimpleName() + "[" + ekrIndex + "]";
  }
}
