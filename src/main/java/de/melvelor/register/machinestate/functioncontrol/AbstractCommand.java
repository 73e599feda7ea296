/*
 * Base class for commands that own one EnabledSupported property: the constructor creates a
 * property manager, keeps its listenable side for callers and its changeable side for subclasses.
 */
package de.melvelor.register.machinestate.functioncontrol;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public abstract class AbstractCommand implements Command {

  protected final Listenable<EnabledSupported> listenableEnabledSupported;

  /**
   * Subclasses write through this handle; both handles come from the same manager.
   */
  protected final Changeable<EnabledSupported> changeableEnabledSupported;

  protected AbstractCommand() {
    // The manager is always named after AbstractCommand, not the subclass, so every instance gets
    // the same name.
    DefaultPropertyManager<EnabledSupported> pm = new DefaultPropertyManager<EnabledSupported>(AbstractCommand.class
        .getSimpleName());
    this.listenableEnabledSupported = pm.getListenable();
    this.changeableEnabledSupported = pm.getChangeable();
  }

  @Override
  public final Listenable<EnabledSupported> getEnabledSupportedListenable() {
    return listenableEnabledSupported;
  }

}
