/*
 * Supplies a cancel-motion command that advertises itself as not supported and does nothing when
 * called, so any caller that honours the enabled/supported property treats cancelling as
 * unavailable.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;

class SpuriousCancelMotionCommand implements CancelMotion {
  private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<>(SpuriousCancelMotionCommand.class.getName());

  SpuriousCancelMotionCommand() {
    // Set once here; the changeable side stays private, so listeners only ever see NOT_SUPPORTED.
    enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
  }

  @Override
  public Listenable<EnabledSupported> getEnabledSupportedListenable() {
    return enabledSupportedPropertyManager.getListenable();
  }

  @Override
  public void cancelMotion() throws MachineException {
  }
}
