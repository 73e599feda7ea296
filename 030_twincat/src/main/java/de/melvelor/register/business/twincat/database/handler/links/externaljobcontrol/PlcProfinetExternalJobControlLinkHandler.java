/*
 * Creates PROFINET external job control links once the configuration from getEJCConfiguration is
 * enabled and set to PROFINET. A link whose PLC variable contains #UNIT# is treated as a template.
 * It is expanded into one definition per machine unit, from 1 up to the maximum unit count read
 * from the machine's unit repository. Every other link maps to one definition unchanged.
 */
package de.melvelor.register.business.twincat.database.handler.links.externaljobcontrol;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.List;

public class PlcProfinetExternalJobControlLinkHandler extends PlcExternalJobControlLinkHandler {

    /**
     * Checked with a literal contains but substituted with replaceFirst, which reads it as a
     * regular expression; the token holds no characters special to that syntax.
     */
    private static final String UNIT = "#UNIT#";

    private final Machine machine;

    public PlcProfinetExternalJobControlLinkHandler(VarLink[] variableLinks,
            Machine machine, IGlobalControlServiceFacade serviceFacade) {
        super(variableLinks, serviceFacade.getEJCConfiguration(), FieldbusConfiguration.FieldbusType.PROFINET);
        this.machine = machine;
    }

    /**
     * Appends to the caller's list rather than returning one. The upper bound is read again at
     * each loop test, and a bound below 1 adds nothing. For example, maximum 3 and variable
     * Unit#UNIT#.x give Unit1.x, Unit2.x and Unit3.x.
     */
    private void createLinksByUnitReplacement(PLCProject plcProject, Box profibusSlaveBox,
            List<VariableLinkDefinition> variableLinkDefinitions, VarLink link) {
        for (int unitIndex = 1; unitIndex <= machine.getMachineUnitRepository()
                .getMaximumMachineUnitsListenable().readAdmitNullValue(); unitIndex++) {
            // Only the first #UNIT# in each name is replaced. A varB without the token yields the
            // same box variable for every unit.
            final String varA = link.getVarA().replaceFirst(UNIT, Integer.toString(unitIndex));
            final String varB = link.getVarB().replaceFirst(UNIT, Integer.toString(unitIndex));

            // Offsets and size are identical for every unit; only the names differ.
            variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                    link.getBitSize(), plcProject.getPath() + "^" + varA,
                    profibusSlaveBox.getPath() + "^" + varB));

        }
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        if (!super.isConfiguered()) {
            return variableLinkDefinitions;
        }

        for (final VarLink link : variableLink) {
            // Only the PLC-side name decides whether a link is a template.
            if (link.getVarA().contains(UNIT)) {
                createLinksByUnitReplacement(plcProject, slaveBox, variableLinkDefinitions, link);
            } else {
                variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
                        (int) link.getBitOffsetB(), (int) link.getBitSize(),
                        plcProject.getPath() + "^" + link.getVarA(), slaveBox.getPath() + "^" + link.getVarB()));
            }
        }

        return variableLinkDefinitions;
    }
}
