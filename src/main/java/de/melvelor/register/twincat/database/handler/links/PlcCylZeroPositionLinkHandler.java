/*
 * Builds PLC-to-terminal variable links for an EtherCAT box. It finds every print unit whose
 * cylinder zero-position signal box port equals the box address, then expands each variable link
 * template once per matching print unit. getInputTerminalIndicesFromPort supplies the zero-based
 * print unit indices, and createLinkDefinitions writes them into the PLC and terminal variable
 * names. When no print unit uses this port, an empty list is returned.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class handles the zero position control signal of cylinders
 *
 */

public class PlcCylZeroPositionLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcCylZeroPositionLinkHandler.class);

    /**
     * Queried for the print unit count and the per-unit control parameters on each lookup, so
     * results follow its current state.
     */
    private final IServiceExtendedControlFacade configurations;

    public PlcCylZeroPositionLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
        super(variableLinks);
        this.configurations = configurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        int boxPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        // Several print units may name the same box port, and each matching unit gets its own full
        // set of links.
        List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(boxPort);
        if (inputTerminalIndicesList.isEmpty()) {
            log.debug("No input terminals for reverse printing signal configured with port " + boxPort
                    + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }

        for (int inputTerminalIndex : inputTerminalIndicesList) {
            for (VariableLink link : variableLink) {
                // Print unit indices 0 to 3 map to channels 1 to 4 and then wrap, so index 5 gives
                // channel 2.
                int inputChannel = (1 + (inputTerminalIndex % 4)); // will be 1..4
                // The PLC side takes the one-based print unit number, so index 5 becomes "6".
                // replaceAll reads the placeholder as a regular expression, in which '#' matches
                // literally.
                String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#",
                        Integer.toString(inputTerminalIndex + 1));
                String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(inputChannel));

                log.debug("    plcVarPath = " + plcVarPath);
                log.debug("    terminalVarPath = " + terminalVarPath);

                variableLinkDefinitions.add(
                        new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                                link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
                                terminal.getPath() + "^" + terminalVarPath));
            }
        }
        return variableLinkDefinitions;
    }

    /**
     * Scans the configured print units in order and keeps every index whose zero-position signal
     * port matches. The result is therefore ascending and may hold several entries or none.
     */
    private List<Integer> getInputTerminalIndicesFromPort(int port) {
        List<Integer> indexList = new ArrayList<>();

        for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {

            if (port == configurations.getControlServiceParameters(i).getCylZeroPositionSignalBoxId().getPortNumber()) {
                indexList.add(i);
            }
        }

        return indexList;
    }
}
