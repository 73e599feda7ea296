/*
 * Edge command that sends setEdgeThree once the EdgeCommandCommon rules enable it. Only one sensor
 * signal is real; the second slot is wired to a static property forced to true at class load, so
 * the command is enabled when the sensor reports connected and the active flag is false.
 */
package de.melvelor.register.machine.component.ekr.impl.common.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonConnectivity;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

public class EdgeThreeCommand extends EdgeCommandCommon implements NoParameterCommand {
  /**
   * One instance per class, shared by every EdgeThreeCommand. Its value is set to true in the
   * static block and never changed here, so it acts as an always-connected second sensor.
   */
  private final static DefaultPropertyManager<Boolean> everTrueManager = new DefaultPropertyManager<Boolean>("-ever-true-manager");
  static {
    everTrueManager.getChangeable().change(true);
  }
  private final CommonConnectivity ekrConnectivity;

  public EdgeThreeCommand(final int ekrIndex, final boolean supported, final Listenable<Boolean> activeListenable, final Listenable<Boolean> sensorOneConnectedListenable,
      final CommonConnectivity ekrConnectivity) {
    super(ekrIndex, supported, activeListenable, sensorOneConnectedListenable, everTrueManager.getListenable());
    this.ekrConnectivity = ekrConnectivity;
  }

  @Override
  protected void executeCommand() throws ConnectivityException {
    this.ekrConnectivity.setEdgeThree();
  }

  @Override
  public String toString() {
    return EdgeThreeCommand.class.getSimpleName() + "[" + super.ekrIndex + "]";
  }
}
