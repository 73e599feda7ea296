/*
 * Edge command that sends setMidway once EdgeCommandCommon enables it. Unlike the single-edge
 * commands, it wires in two real sensor-connected signals, so both sensors must report connected
 * and the active flag must be false before execute reaches the device.
 */
package de.melvelor.register.machine.component.ekr.impl.common.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonConnectivity;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

public class MidwayCommand extends EdgeCommandCommon implements NoParameterCommand {
  private final CommonConnectivity ekrConnectivity;

  public MidwayCommand(final int ekrIndex, final boolean supported, final Listenable<Boolean> activeListenable, final Listenable<Boolean> sensorAConnectedListenable,
      final Listenable<Boolean> sensorBConnectedListenable, final CommonConnectivity ekrConnectivity) {
    super(ekrIndex, supported, activeListenable, sensorAConnectedListenable, sensorBConnectedListenable);
    // executeCommand is reached only through execute, so this field is set before it can be used.
    this.ekrConnectivity = ekrConnectivity;
  }

  @Override
  protected void executeCommand() throws ConnectivityException {
    this.ekrConnectivity.setMidway();
  }

  @Override
  public String toString() {
    return MidwayCommand.class.getSimpleName() + "[" + super.ekrIndex + "]";
  }
}
