/*
 * Supplies a parameterless command that advertises itself as not supported and has no effect when
 * executed; it fills command slots for which no real action exists.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

class SpuriousCommand implements NoParameterCommand {
  private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<>(SpuriousCommand.class.getName());

  SpuriousCommand() {
    // The only write to the property, so its listenable reports NOT_SUPPORTED for the object's
    // whole life.
    enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
  }

  @Override
  public Listenable<EnabledSupported> getEnabledSupportedListenable() {
    return enabledSupportedPropertyManager.getListenable();
  }

  @Override
  public void execute() throws MachineException {
  }
}
