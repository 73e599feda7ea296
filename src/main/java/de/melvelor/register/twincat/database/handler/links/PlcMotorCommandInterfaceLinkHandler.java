/*
 * Links PLC motor outputs to a box, here named profibusSlaveBox. A template whose PLC variable
 * starts with the motor_output array indexed by the length or side channel placeholder is expanded
 * once per machine unit. In each copy the channel number goes into the PLC variable and the unit
 * number into the box variable. Every other template maps one-to-one, as written.
 * createLinkDefinitions chooses the path for each template, and createMotorOutputDefinitions
 * appends its expanded links to the list it is given.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcMotorCommandInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    /**
     * Placeholder for the unit number in the box-side variable of expanded templates.
     */
    private static final String UNIT = "#UNIT#";


    /**
     * Placeholders that select which motor of a unit a template addresses; they become the unit's
     * odd (length) or even (side) channel.
     */
    private static final String LENGTH_CHANNEL = "#LENGTH_CHANNEL#";
    private static final String SIDE_CHANNEL = "#SIDE_CHANNEL#";

    private final Machine machine;

    public PlcMotorCommandInterfaceLinkHandler(VariableLink[] variableLinks, Machine machine) {
        super(variableLinks);
        this.machine = machine;
    }

    /**
     * Channel = unitIndex*2 + channelOffset - 1: unit 1 gives 1 (length) or 2 (side), unit 3 gives
     * 5 or 6. replaceFirst substitutes only the first occurrence in each variable, and bit offsets
     * are identical for every unit.
     */
    private void createMotorOutputDefinitions(PLCProject plcProject, Box profibusSlaveBox, List<VariableLinkDefinition> variableLinkDefinitions,
                                              VariableLink varLink, String channelIdentificator, int channelOffset) {
        for (int unitIndex = 1; unitIndex <= machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue(); unitIndex++) {
            String varA = varLink.getVarA().replaceFirst(channelIdentificator, String.valueOf(unitIndex * 2 + channelOffset - 1));
            String varB = varLink.getVarB().replaceFirst(UNIT, String.valueOf(unitIndex));

            variableLinkDefinitions.add(
                    new VariableLinkDefinition(varLink.getBitOffsetA(), varLink.getBitOffsetB(), varLink.getBitSize(), plcProject.getPath() + "^" + varA,
                            profibusSlaveBox.getPath() + "^" + varB)
            );
        }
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box profibusSlaveBox) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        for (VariableLink link : variableLink) {
            // The prefix test runs on the raw template text, placeholder included, e.g.
            // "main^Outputs^motor_output^motor_output[#LENGTH_CHANNEL#]^speed".
            if (link.getVarA().startsWith("main^Outputs^motor_output^motor_output[" + LENGTH_CHANNEL + "]")) {
                createMotorOutputDefinitions(plcProject, profibusSlaveBox, variableLinkDefinitions, link, LENGTH_CHANNEL, 0);
            } else if (link.getVarA().startsWith("main^Outputs^motor_output^motor_output[" + SIDE_CHANNEL + "]")) {
                createMotorOutputDefinitions(plcProject, profibusSlaveBox, variableLinkDefinitions, link, SIDE_CHANNEL, 1);
            } else {
                variableLinkDefinitions.add(
                        new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
                                profibusSlaveBox.getPath() + "^" + link.getVarB())
                );
            }
        }

        return variableLinkDefinitions;
    }
}
