/*
 * Builds the display name for an EtherCAT box handled as a CANopen master terminal. The box is
 * marked as the absolute encoder interface when its address equals the one configured in the
 * global control settings.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EL6751MasterHandler extends AbstractEtherCatBoxHandler {


    private final IGlobalControlServiceFacade globalControlServiceFacade;

    public EL6751MasterHandler(final CanOpenIdBoxType ethercatBoxType, final IGlobalControlServiceFacade globalControlServiceFacade) {
        super(ethercatBoxType);
        this.globalControlServiceFacade = globalControlServiceFacade;
    }

    @Override
    protected String createName(final EtherCATBox etherCATBox) {
        final String function;
        // The configured adapter address is read again on every call, so a changed setting shows
        // up the next time a name is built. A box at any other address gets a null function.
        if (this.globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() == etherCATBox.getAddress().intValue()) {
            function = "Absolut Encoder interface";
        } else {
            function = null;
        }
        return this.createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
    }
}
