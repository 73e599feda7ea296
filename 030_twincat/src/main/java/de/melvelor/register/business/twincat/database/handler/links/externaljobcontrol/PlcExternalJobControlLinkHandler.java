/*
 * Holds the external job control configuration and the expected fieldbus type for its subclasses,
 * and offers isConfiguered as their gate. It builds no links itself, so each subclass overrides
 * createLinkDefinitions and must check that gate first.
 */
package de.melvelor.register.business.twincat.database.handler.links.externaljobcontrol;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.business.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.domain.config.FieldbusConfiguration;

public abstract class PlcExternalJobControlLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    private final FieldbusConfiguration fielbusConfiguration;
    private final FieldbusConfiguration.FieldbusType fieldbusType;

    protected PlcExternalJobControlLinkHandler(VarLink[] variableLinks,
            FieldbusConfiguration fielbusConfiguration, FieldbusConfiguration.FieldbusType fieldbusType) {
        super(variableLinks);
        this.fielbusConfiguration = fielbusConfiguration;
        this.fieldbusType = fieldbusType;
    }

    /**
     * True only when the configuration is enabled and its type equals the one passed in. It is
     * protected so subclasses can call it from their own createLinkDefinitions.
     */
    protected boolean isConfiguered() {
        return fielbusConfiguration.isEnabled() && fielbusConfiguration.getFieldbusType().equals(fieldbusType);
    }


}
