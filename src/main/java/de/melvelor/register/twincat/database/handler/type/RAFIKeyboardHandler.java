/*
 * Names RAFI keyboard EtherCAT boxes by comparing each box address with two slave addresses from
 * the global control configuration. A match labels the box keyboard "1" or "2"; otherwise it is
 * "Unassigned".
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class RAFIKeyboardHandler extends AbstractEtherCatBoxHandler {

  private static final String NAME = "RAFI Keyboard";
  private static final String FUNCTION = "External Keyboard";

  /**
   * Pairs the label used in the name with the EtherCAT slave address it belongs to.
   */
  private static class KeyboardSpec {

    private final int port;
    private final String id;

    KeyboardSpec(final String id, final int port) {
      this.id = id;
      this.port = port;
    }
  }

  private final KeyboardSpec[] keyboardSpecs;

  public RAFIKeyboardHandler(final CanOpenIdBoxType canOpenIdBoxType, final IGlobalControlServiceFacade globalControlServiceFacade) {
    super(canOpenIdBoxType);
    // Both addresses are read once, at construction. Later configuration changes do not reach an
    // existing handler.
    final int keyBoard1Port = globalControlServiceFacade.getExternalKeyboard1EtherCATSlaveAddress();
    final int keyBoard2Port = globalControlServiceFacade.getExternalKeyboard2EtherCATSlaveAddress();

    keyboardSpecs = new KeyboardSpec[] {
        new KeyboardSpec("1", keyBoard1Port),
        new KeyboardSpec("2", keyBoard2Port)
    };
  }


  @Override
  protected String createName(final EtherCATBox rafiKeyboard) {
    // Keyboard 1 is checked first, so if both addresses are equal the box is labelled "1".
    for (final KeyboardSpec keyboardSpec : keyboardSpecs) {
      if (keyboardSpec.port == rafiKeyboard.getAddress()) {
        return createFormattedName(NAME, FUNCTION, keyboardSpec.id, rafiKeyboard.getAddress());
      }
    }

    // Reached when the address matches neither configured keyboard address.
    return createFormattedName(NAME, FUNCTION, "Unassigned", rafiKeyboard.getAddress());
  }
}
