/*
 * Names EL6751 EtherCAT boxes on the master side, adding a function label when the box address
 * equals one of two adapter addresses from the global control configuration. The label and the box
 * address go to the inherited createFormattedName.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

/**
 * {@link Handler} for EL6751 EtherCAT devices with CAN@Ethercat master communication
 */
public class EL6751MasterHandler extends AbstractEtherCatBoxHandler {

  private final IGlobalControlServiceFacade globalControlServiceFacade;

  public EL6751MasterHandler(final CanOpenIdBoxType canOpenIdBoxType, final IGlobalControlServiceFacade globalControlServiceFacade) {
    super(canOpenIdBoxType);
    this.globalControlServiceFacade = globalControlServiceFacade;
  }

  @Override
  protected String createName(final EtherCATBox etherCATBox) {
    String function = null;
    // The absolute encoder address is checked first, so if both configured addresses equal this
    // box's address, the box gets the absolute encoder label.
    if (globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() == etherCATBox.getAddress().intValue()) {
      function = "Absolut Encoder interface";
    } else if (globalControlServiceFacade.getEKRCanOpenAdapterAddress() == etherCATBox.getAddress().intValue()) {
      function = "EKR interface";
    }

    // When neither address matches, function stays null and is passed on as null.
    return createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
  }
}
