/*
 * Names EL6751 EtherCAT boxes on the slave side, adding the AFT label only when the box address
 * equals the configured AFT CANopen adapter address. Otherwise function stays null.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EL6751SlaveHandler extends AbstractEtherCatBoxHandler {

  private final IGlobalControlServiceFacade globalControlServiceFacade;

  public EL6751SlaveHandler(final CanOpenIdBoxType canOpenIdBoxType, final IGlobalControlServiceFacade globalControlServiceFacade) {
    super(canOpenIdBoxType);
    this.globalControlServiceFacade = globalControlServiceFacade;
  }

  @Override
  protected String createName(final EtherCATBox etherCATBox) {
    String function = null;
    // The facade is asked on every call, so the name follows the address configured when the name
    // is built.
    if (globalControlServiceFacade.getAftCanOpenAdapterAddress() == etherCATBox.getAddress().intValue()) {
      function = "AFT interface";
    }

    return createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
  }
}
