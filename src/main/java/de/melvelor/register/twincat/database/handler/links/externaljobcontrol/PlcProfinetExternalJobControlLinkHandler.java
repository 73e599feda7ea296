/*
 * Creates PROFINET external job control links and expands four groups of variables per machine
 * unit. When the external job control configuration is enabled for PROFINET, each stored link
 * whose PLC-side name starts with one of four angle or position prefixes is repeated once per
 * listenable machine unit. In each copy, the first unit marker in both names is replaced by the
 * unit number. Every other link becomes a single definition.
 */
package de.melvelor.register.twincat.database.handler.links.externaljobcontrol;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcProfinetExternalJobControlLinkHandler extends PlcExternalJobControlLinkHandler {

    /**
     * Passed to replaceFirst as a regular expression. Its characters are not special there, so it
     * matches literally, and only the first occurrence in each name is replaced.
     */
    private static final String UNIT = "#UNIT#";

    /**
     * Supplies the maximum number of listenable machine units that bounds the expansion.
     */
    private final Machine machine;

    public PlcProfinetExternalJobControlLinkHandler(final VariableLink[] variableLinks, final Machine machine,
            final IGlobalControlServiceFacade serviceFacade) {
        super(variableLinks, serviceFacade.getEJCConfiguration(), FieldbusConfiguration.FieldbusType.PROFINET);
        this.machine = machine;
    }

    /**
     * Appends one definition per unit, from 1 up to the maximum inclusive. For example, a maximum
     * of 3 and varA x_#UNIT# give x_1, x_2 and x_3, all with the same bit offsets and size. A name
     * without the marker is repeated unchanged.
     */
    private void createLinksByUnitReplacement(final PLCProject plcProject, final Box profibusSlaveBox,
            final List<VariableLinkDefinition> variableLinkDefinitions, final VariableLink link) {
        // The bound is read again on every loop test. A maximum below 1 adds nothing for this
        // link.
        for (int unitIndex = 1; unitIndex <= this.machine.getMachineUnitRepository().getMaximumMachineUnitsListenable()
                .readAdmitNullValue(); unitIndex++) {
            final String varA = link.getVarA().replaceFirst(UNIT, Integer.toString(unitIndex));
            final String varB = link.getVarB().replaceFirst(UNIT, Integer.toString(unitIndex));
            variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                    link.getBitSize(), plcProject.getPath() + "^" + varA, profibusSlaveBox.getPath() + "^" + varB));
        }
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // A disabled configuration or another fieldbus type gives an empty list.
        if (!super.isConfiguered()) {
            return variableLinkDefinitions;
        }
        for (final VariableLink link : this.variableLink) {
            // Only the PLC-side name decides whether a link is expanded. The box-side name is not
            // examined, though it is still substituted.
            if (link.getVarA()
                    .startsWith("main^Inputs^process_external_job_control_to_hmi^process_info^info_angle")) {
                this.createLinksByUnitReplacement(plcProject, slaveBox, variableLinkDefinitions, link);
            } else if (link.getVarA()
                    .startsWith("main^Inputs^process_external_job_control_to_hmi^process_info^info_position")) {
                this.createLinksByUnitReplacement(plcProject, slaveBox, variableLinkDefinitions, link);
            } else if (link.getVarA()
                    .startsWith("main^Outputs^command_external_job_control_to_client^job_info^preset_angle")) {
                this.createLinksByUnitReplacement(plcProject, slaveBox, variableLinkDefinitions, link);
            } else if (link.getVarA()
                    .startsWith("main^Outputs^command_external_job_control_to_client^job_info^preset_position")) {
                this.createLinksByUnitReplacement(plcProject, slaveBox, variableLinkDefinitions, link);
            } else {
                // Links outside the four prefixes are added once, and any marker in their names is
                // left as written.
                variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
                        link.getBitOffsetB(), link.getBitSize(),
                        plcProject.getPath() + "^" + link.getVarA(), slaveBox.getPath() + "^" + link.getVarB()));
            }

        }
        // Definitions follow the stored link order, and expanded links appear in ascending unit
        // order.
        return variableLinkDefinitions;
    }

}
