/*
 * Builds the display name for an EtherCAT box handled as a CANopen slave terminal. The box is
 * marked as the AFT interface when its address equals the AFT adapter address from the global
 * control settings.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EL6751SlaveHandler extends AbstractEtherCatBoxHandler {


    private final IGlobalControlServiceFacade globalControlServiceFacade;

    public EL6751SlaveHandler(final CanOpenIdBoxType ethercatBoxType, final IGlobalControlServiceFacade globalControlServiceFacade) {
        super(ethercatBoxType);
        this.globalControlServiceFacade = globalControlServiceFacade;
    }

    @Override
    protected String createName(final EtherCATBox etherCATBox) {
        final String function;
        // The two addresses are compared as int values. On a match the function text is set;
        // otherwise null is passed on, together with an empty location, to the shared name
        // formatter.
        if (this.globalControlServiceFacade.getAftCanOpenAdapterAddress() == etherCATBox.getAddress().intValue()) {
            function = "AFT interface";
        } else {
            function = null;
        }
        return this.createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
    }
}
