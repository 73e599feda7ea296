/*
 * Names EtherCAT boxes of its box type by the fieldbus role they serve under PROFINET. The
 * delegate reports which enabled interface configuration points at the box's EtherCAT address. The
 * name is then formatted from the type description, that role, an empty part and the address.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EL6631Handler extends AbstractEtherCatBoxHandler {

    private final FieldbusHandlerDelegate fieldbusHandlerDelegate;

    public EL6631Handler(final CanOpenIdBoxType canOpenType, final IGlobalControlServiceFacade globalControlServiceFacade) {
        super(canOpenType);
        this.fieldbusHandlerDelegate = new FieldbusHandlerDelegate(globalControlServiceFacade);
    }

    @Override
    protected String createName(final EtherCATBox etherCATBox) {
        // function is null when no enabled PROFINET configuration uses this box's address.
        String function = fieldbusHandlerDelegate.createFunctionName(etherCATBox, FieldbusConfiguration.FieldbusType.PROFINET);
        return createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
    }
}
