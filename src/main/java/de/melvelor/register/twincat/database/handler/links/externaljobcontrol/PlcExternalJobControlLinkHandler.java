/*
 * Holds the shared gate for external job control link handlers, which is a fieldbus configuration
 * plus the fieldbus type a subclass serves. It leaves link building to subclasses. Their
 * createLinkDefinitions methods call isConfiguered first and return an empty list when it is
 * false.
 */
package de.melvelor.register.twincat.database.handler.links.externaljobcontrol;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public abstract class PlcExternalJobControlLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    private final FieldbusConfiguration fielbusConfiguration;

    private final FieldbusConfiguration.FieldbusType fieldbusType;

    protected PlcExternalJobControlLinkHandler(final VariableLink[] variableLinks,
            final FieldbusConfiguration fielbusConfiguration, final FieldbusConfiguration.FieldbusType fieldbusType) {
        super(variableLinks);
        this.fielbusConfiguration = fielbusConfiguration;
        this.fieldbusType = fieldbusType;
    }

    /**
     * Protected so that subclasses can gate their own link building. It is true only when the
     * configuration is enabled and its type equals the stored type.
     */
    protected boolean isConfiguered() {
        return this.fielbusConfiguration.isEnabled()
                && this.fielbusConfiguration.getFieldbusType().equals(this.fieldbusType);
    }

}
