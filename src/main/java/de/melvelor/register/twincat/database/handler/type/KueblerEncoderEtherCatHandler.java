/*
 * Names Kuebler absolute encoder EtherCAT boxes by finding the print unit whose length or side
 * motor configuration has an encoder box port equal to the box address. It falls back to
 * "Unassigned" when none matches.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class KueblerEncoderEtherCatHandler extends AbstractEtherCatBoxHandler {

  private static final String NAME = "Kuebler Absolute Encoder";
  private static final String FUNCTION = "Positioning";

  private final IMotorConfigurationFacade motorConfiguration;

  public KueblerEncoderEtherCatHandler(final CanOpenIdBoxType canOpenIdBoxType, final IMotorConfigurationFacade motorConfiguration) {
    super(canOpenIdBoxType);
    this.motorConfiguration = motorConfiguration;
  }

  @Override
  protected String createName(final EtherCATBox sensor) {
    // Print units are scanned from index 0, and length is checked before side within each unit.
    // The first match returns. Example: an address equal to the side port of index 1 gives "Print
    // unit 2, side".
    for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {
      if (sensor.getAddress().intValue() == motorConfiguration.getMotorConfigurationLength(i).getEncoderBoxId().getPortNumber()) {
        return createFormattedName(NAME, FUNCTION, "Print unit " + (i + 1) + ", length", sensor.getAddress());
      } else if (sensor.getAddress().intValue() == motorConfiguration.getMotorConfigurationSide(i).getEncoderBoxId().getPortNumber()) {
        return createFormattedName(NAME, FUNCTION, "Print unit " + (i + 1) + ", side", sensor.getAddress());
      }
    }

    // Reached when no port matches, including when there are zero print units.
    return createFormattedName(NAME, FUNCTION, "Unassigned", sensor.getAddress());
  }
}
