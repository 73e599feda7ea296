/*
 * Names this fieldbus terminal by asking a FieldbusHandlerDelegate for its function as a PROFINET
 * box, then combining that with the handler's description and the box address.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class EL6631Handler extends AbstractEtherCatBoxHandler {

    private final FieldbusHandlerDelegate fieldbusHandlerDelegate;

    public EL6631Handler(CanOpenIdBoxType type, IGlobalControlServiceFacade globalControlServiceFacade) {
        super(type);
        // Each handler builds its own delegate from the global control configuration passed in.
        this.fieldbusHandlerDelegate = new FieldbusHandlerDelegate(globalControlServiceFacade);
    }

    @Override
    protected String createName(EtherCATBox etherCATBox) {
        final String function =
                fieldbusHandlerDelegate.createFunctionName(etherCATBox, FieldbusConfiguration.FieldbusType.PROFINET);
        // The print unit hint is always empty; the function text comes entirely from the delegate.
        return createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
    }
}
