/*
 * Turns the EnabledSupported state of one command into a Boolean property that other code can
 * listen to. connect subscribes the internal listener to the command. Each state the command
 * reports is stored and passed on by update as TRUE when it equals ENABLED and FALSE otherwise.
 * disconnect removes the subscription. Subclasses supply the command through the protected
 * constructor.
 */
package de.melvelor.register.machinestate.convenience.impl.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.Command;

import org.apache.log4j.Logger;

public abstract class MultipleChangedManagerCommon {
  protected static final Logger LOGGER = Logger.getLogger(MultipleChangedManagerCommon.class);
  /**
   * One manager per instance; the listeners of getEnabled are notified through its changeable
   * side.
   */
  protected DefaultPropertyManager<Boolean> propertyManager = new DefaultPropertyManager<Boolean>(MultipleChangedManagerCommon.class.getSimpleName());
  protected final Command command;
  protected final Listenable.Listener<EnabledSupported> enabledSupportedListener;
  protected EnabledSupported enabledSupported = null;

  /**
   * Nothing is published until the listener has received at least one state, because the field
   * starts as null.
   */
  protected void update() {
    if (enabledSupported != null) {
      // Any value other than ENABLED, whatever it is, maps to FALSE.
      if (EnabledSupported.ENABLED.equals(enabledSupported)) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("enabling:" + command.toString());
        }
        propertyManager.getChangeable().change(Boolean.TRUE);
      } else {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("disabling:" + command.toString());
        }
        propertyManager.getChangeable().change(Boolean.FALSE);
      }
    }
  }

  public void connect() {
    command.getEnabledSupportedListenable().addListener(enabledSupportedListener);
  }

  public void disconnect() {
    command.getEnabledSupportedListenable().removeListener(enabledSupportedListener);
  }

  public Listenable<Boolean> getEnabled() {
    return propertyManager.getListenable();
  }

  protected MultipleChangedManagerCommon(final Command command) {
    this.command = command;
    this.enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
      @Override
      public void changed(final EnabledSupported newEnabledSupported) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("EnabledSupported changed to:" + newEnabledSupported);
        }
        // Locks on the outer manager, so storing the new state and publishing the value derived
        // from it happen as one step when states arrive from several threads.
        synchronized (MultipleChangedManagerCommon.this) {
          enabledSupported = newEnabledSupported;
          update();
        }
      }
    };
  }
}
