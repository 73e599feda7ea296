/*
 * Builds variable links between a PLC project and a slave box for one fieldbus type. When the held
 * configuration is enabled and set to that type, every VarLink in the handler's array becomes one
 * VariableLinkDefinition; otherwise none do. Subclasses choose only the configuration and the
 * type.
 */
package de.melvelor.register.business.twincat.database.handler.links.dimudrive;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.business.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.domain.config.FieldbusConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class PlcDimudriveInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    private final FieldbusConfiguration fielbusConfiguration;
    private final FieldbusConfiguration.FieldbusType fieldbusType;

    protected PlcDimudriveInterfaceLinkHandler(VarLink[] variableLinks, FieldbusConfiguration fielbusConfiguration,
            FieldbusConfiguration.FieldbusType fieldbusType) {
        super(variableLinks);
        this.fielbusConfiguration = fielbusConfiguration;
        this.fieldbusType = fieldbusType;
    }

    /**
     * True only if the configuration is enabled and its fieldbus type equals the one given at
     * construction. For example, a PROFINET handler adds nothing while the configuration names
     * PROFIBUS.
     */
    private boolean isConfiguered() {
        return fielbusConfiguration.isEnabled() && fielbusConfiguration.getFieldbusType().equals(fieldbusType);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // An empty list, not null, comes back when the configuration is disabled or names another
        // fieldbus.
        if (!isConfiguered()) {
            return variableLinkDefinitions;
        }
        for (final VarLink link : variableLink) {
            // Each link maps one to one, with offsets and size passed through. Each side is named
            // by owner path, caret and variable, so project path P with variable x gives P^x.
            variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
                    (int) link.getBitOffsetB(), (int) link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
                    slaveBox.getPath() + "^" + link.getVarB()));
        }
        return variableLinkDefinitions;
    }
}
