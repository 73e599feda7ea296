/*
 * Names this terminal from the handler's description and the box address alone, with no
 * configuration lookup.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class EL6070_0033Handler extends AbstractEtherCatBoxHandler {

    public EL6070_0033Handler(final CanOpenIdBoxType configuration) {
        super(configuration);
    }

    @Override
    protected String createName(EtherCATBox etherCATBox) {
        // Function and hint are passed as empty strings here, not null as in the fallback names of
        // the other handlers.
        return createFormattedName(super.getDescription(), "", "", etherCATBox.getAddress());
    }

}
