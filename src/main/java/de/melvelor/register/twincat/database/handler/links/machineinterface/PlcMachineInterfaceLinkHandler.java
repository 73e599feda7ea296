/*
 * Base for machine interface link handlers that expand variable links carrying placeholders across
 * machine units. createLinkDefinitions first checks that the machine interface configuration is
 * enabled for the subclass's fieldbus type. A link without placeholders then becomes one
 * definition. A link with a unit or RTC channel placeholder on either side is repeated for units 1
 * up to the machine's maximum listenable count. For expanded links this class fills in the names,
 * while the subclass builds the definition and may shift offsets per unit.
 */
package de.melvelor.register.twincat.database.handler.links.machineinterface;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public abstract class PlcMachineInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    /**
     * Given to replaceAll as regular expressions. None of the characters in these three markers
     * are special there, so they match literally and every occurrence is replaced.
     */
    private static final String UNIT_PLACEHOLDER = "#UNIT#";

    private static final String CHANNEL_EVEN_PLACEHOLDER = "#RTC_CHANNEL_EVEN#";

    private static final String CHANNEL_ODD_PLACEHOLDER = "#RTC_CHANNEL_ODD#";

    /**
     * Source of the maximum listenable unit count, which is read again during each expansion loop.
     */
    private final Machine machine;

    private final FieldbusConfiguration fielbusConfiguration;

    private final FieldbusConfiguration.FieldbusType fieldbusType;

    protected PlcMachineInterfaceLinkHandler(final VariableLink[] variableLink, final Machine machine,
            final FieldbusConfiguration fielbusConfiguration, final FieldbusConfiguration.FieldbusType fieldbusType) {
        super(variableLink);
        this.machine = machine;
        this.fielbusConfiguration = fielbusConfiguration;
        this.fieldbusType = fieldbusType;
    }

    /**
     * True only when the configuration is enabled and its type equals this handler's type.
     */
    private boolean isConfiguered() {
        return this.fielbusConfiguration.isEnabled()
                && this.fielbusConfiguration.getFieldbusType().equals(this.fieldbusType);
    }

    /**
     * Receives the substituted names without owner paths. The implementation must prepend the PLC
     * project and box paths itself and may use unitIndex to adjust bit offsets.
     */
    abstract protected VariableLinkDefinition createVariableLinkDefinition(PLCProject plcProject, Box slaveBox,
            VariableLink link, int unitIndex, String plcVariablePath, String boxVariablePath);

    /**
     * Substitutes the unit, then the even channel, then the odd channel, replacing every
     * occurrence of each.
     */
    private String replace(final String pattern, final int unit, final int channelEven, final int channelOdd) {
        return pattern.replaceAll(UNIT_PLACEHOLDER, Integer.toString(unit))
                .replaceAll(CHANNEL_EVEN_PLACEHOLDER, Integer.toString(channelEven))
                .replaceAll(CHANNEL_ODD_PLACEHOLDER, Integer.toString(channelOdd));
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        if (!this.isConfiguered()) {
            return variableLinkDefinitions;
        }
        for (final VariableLink link : this.variableLink) {
            // A placeholder in either name triggers expansion, so both sides are expanded together
            // even if only one carries a marker.
            final boolean containsUnitsPlaceholder = link.getVarA().contains(UNIT_PLACEHOLDER)
                    || link.getVarA().contains(CHANNEL_EVEN_PLACEHOLDER) || link.getVarA().contains(CHANNEL_ODD_PLACEHOLDER)
                    || link.getVarB().contains(UNIT_PLACEHOLDER) || link.getVarB().contains(CHANNEL_EVEN_PLACEHOLDER) || link.getVarB().contains(CHANNEL_ODD_PLACEHOLDER);
            if (!containsUnitsPlaceholder) {
                variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
                        link.getBitOffsetB(), link.getBitSize(),
                        plcProject.getPath() + "^" + link.getVarA(), slaveBox.getPath() + "^" + link.getVarB()));
            } else {
                // Each unit maps to a pair of channels, with even as twice the unit and odd as one
                // less. Unit 3 gives channels 6 and 5, so #RTC_CHANNEL_ODD# becomes 5 in that
                // copy.
                for (int unitIndex = 1; unitIndex <= this.machine.getMachineUnitRepository()
                        .getMaximumMachineUnitsListenable().readAdmitNullValue(); unitIndex++) {
                    final int channelEven = 2 * unitIndex;
                    final int channelOdd = channelEven - 1;
                    final String plcVariablePath = this.replace(link.getVarA(), unitIndex, channelEven, channelOdd);
                    final String boxVariablePath = this.replace(link.getVarB(), unitIndex, channelEven, channelOdd);
                    // Unlike the plain branch, this branch delegates construction so the subclass
                    // controls the bit offsets.
                    variableLinkDefinitions.add(this.createVariableLinkDefinition(plcProject, slaveBox, link, unitIndex,
                            plcVariablePath, boxVariablePath));
                }
            }
        }
        // An unconfigured handler returns an empty list. A maximum below 1 drops every placeholder
        // link, while plain links remain.
        return variableLinkDefinitions;
    }

}
