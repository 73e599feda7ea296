/*
 * Common contract of all commands: each one exposes only a listenable EnabledSupported property
 * for observers.
 */
package de.melvelor.register.machinestate.functioncontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public interface Command {

  public abstract Listenable<EnabledSupported> getEnabledSupportedListenable();

}
