/*
 * Creates machine interface links for one fieldbus type, once the held configuration is enabled
 * and set to that type. A VarLink whose PLC or box name holds a unit or RTC channel placeholder is
 * expanded into one definition per machine unit. Units run from 1 up to the maximum unit count
 * read from the machine's unit repository, and the subclass builds each definition from the
 * substituted names. Links without placeholders map to one definition directly. Subclasses supply
 * the configuration, the type and the per-unit definition.
 */
package de.melvelor.register.business.twincat.database.handler.links.machineinterface;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.business.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.List;

public abstract class PlcMachineInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    /**
     * Placeholders for the unit number and the unit's two RTC channel numbers. replaceAll reads
     * them as regular expressions, and they hold no characters special to that syntax.
     */
    private static final String UNIT_PLACEHOLDER = "#UNIT#";
    private static final String CHANNEL_EVEN_PLACEHOLDER = "#RTC_CHANNEL_EVEN#";
    private static final String CHANNEL_ODD_PLACEHOLDER = "#RTC_CHANNEL_ODD#";

    private final Machine machine;
    private final FieldbusConfiguration fielbusConfiguration;
    private final FieldbusConfiguration.FieldbusType fieldbusType;

    protected PlcMachineInterfaceLinkHandler(VarLink[] variableLink, Machine machine,
            FieldbusConfiguration fielbusConfiguration, FieldbusConfiguration.FieldbusType fieldbusType) {
        super(variableLink);
        this.machine = machine;
        this.fielbusConfiguration = fielbusConfiguration;
        this.fieldbusType = fieldbusType;
    }

    private boolean isConfiguered() {
        return fielbusConfiguration.isEnabled() && fielbusConfiguration.getFieldbusType().equals(fieldbusType);
    }

    /**
     * Called once per unit, for template links only. The two paths arrive with placeholders
     * already substituted but without the owner path prefix, so implementations must add the
     * project and box paths themselves.
     */
    protected abstract VariableLinkDefinition createVariableLinkDefinition(PLCProject plcProject, Box slaveBox,
            VarLink link, int unitIndex, String plcVariablePath, String boxVariablePath);

    /**
     * Replaces every occurrence of each placeholder. For example, unit 2 gives even channel 4 and
     * odd channel 3, so Ch#RTC_CHANNEL_ODD#_U#UNIT# becomes Ch3_U2.
     */
    private String replace(String template, int unitIndex, int channelEven, int channelOdd) {
        return template.replaceAll(UNIT_PLACEHOLDER, Integer.toString(unitIndex))
                .replaceAll(CHANNEL_EVEN_PLACEHOLDER, Integer.toString(channelEven))
                .replaceAll(CHANNEL_ODD_PLACEHOLDER, Integer.toString(channelOdd));
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        if (!isConfiguered()) {
            return variableLinkDefinitions;
        }

        for (final VarLink link : variableLink) {

            // A placeholder in either name, in any of the three forms, makes the link a template.
            if (link.getVarA().contains(UNIT_PLACEHOLDER) || link.getVarA().contains(CHANNEL_EVEN_PLACEHOLDER)
                    || link.getVarA().contains(CHANNEL_ODD_PLACEHOLDER)
                    || link.getVarB().contains(UNIT_PLACEHOLDER)
                    || link.getVarB().contains(CHANNEL_EVEN_PLACEHOLDER)
                    || link.getVarB().contains(CHANNEL_ODD_PLACEHOLDER)) {

                // The bound is read again at each loop test. A maximum below 1 drops the template
                // link entirely.
                for (int unitIndex = 1; unitIndex <= machine.getMachineUnitRepository()
                        .getMaximumMachineUnitsListenable().readAdmitNullValue(); unitIndex++) {

                    // each unit owns two RTC channels: 2n - 1 (odd) and 2n (even)
                    final int channelEven = (2 * unitIndex);
                    final int channelOdd = channelEven - 1;

                    final String plcVariablePath = replace(link.getVarA(), unitIndex, channelEven, channelOdd);
                    final String boxVariablePath = replace(link.getVarB(), unitIndex, channelEven, channelOdd);

                    variableLinkDefinitions.add(
                            createVariableLinkDefinition(plcProject, slaveBox, link, unitIndex, plcVariablePath,
                                    boxVariablePath));
                }
            } else {
                // Plain links bypass createVariableLinkDefinition, so any offset change a subclass
                // makes applies only to template links.
                variableLinkDefinitions.add(
                        new VariableLinkDefinition(
                                (int) link.getBitOffsetA(),
                                (int) link.getBitOffsetB(),
                                (int) link.getBitSize(),
                                plcProject.getPath() + "^" + link.getVarA(),
                                slaveBox.getPath() + "^" + link.getVarB()));
            }
        }
        return variableLinkDefinitions;
    }
}
