/*
 * Builds link definitions between a PLC project and a slave box, but only while the fieldbus
 * configuration passed in by the subclass is enabled and set to the subclass's fieldbus type. Each
 * stored variable link becomes one definition whose two names are prefixed with the owner's path
 * and a caret.
 */
package de.melvelor.register.twincat.database.handler.links.dimudrive;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public abstract class PlcDimudriveInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    /**
     * Held by reference and checked on each call to createLinkDefinitions, not once at
     * construction.
     */
    private final FieldbusConfiguration fielbusConfiguration;

    /**
     * The fieldbus type this handler serves. Links are produced only when it equals the
     * configuration's type.
     */
    private final FieldbusConfiguration.FieldbusType fieldbusType;

    protected PlcDimudriveInterfaceLinkHandler(final VariableLink[] variableLinks,
            final FieldbusConfiguration fielbusConfiguration, final FieldbusConfiguration.FieldbusType fieldbusType) {
        super(variableLinks);
        this.fielbusConfiguration = fielbusConfiguration;
        this.fieldbusType = fieldbusType;
    }

    /**
     * True only when the configuration is enabled and its type equals this handler's type. Because
     * of the short-circuit, a disabled configuration is never asked for its type.
     */
    private boolean isConfiguered() {
        return this.fielbusConfiguration.isEnabled()
                && this.fielbusConfiguration.getFieldbusType().equals(this.fieldbusType);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // An unconfigured handler returns an empty mutable list, never null.
        if (!this.isConfiguered()) {
            return variableLinkDefinitions;
        }
        // Adds one definition per inherited link, in array order, with bit offsets and size copied
        // unchanged. For example, box path B and varB in^x give B^in^x.
        for (final VariableLink link : this.variableLink) {
            variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
                    link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
                    slaveBox.getPath() + "^" + link.getVarB()));
        }

        return variableLinkDefinitions;
    }

}
