/*
 * Creates links between a PLC project and an EtherCAT terminal for every print unit whose start
 * signal is configured on that terminal's address. The terminal address is treated as a port and
 * compared with each unit's configured start-signal box port. Each matching unit gets one link per
 * template: the PLC side is named by the 1-based unit number, and the terminal side by a channel
 * computed from the unit index. A terminal that matches no unit yields an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcAmrStartLinkHandler
        extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger
            .getLogger(PlcAmrStartLinkHandler.class);

    /**
     * Supplies the print unit count and the per-unit control parameters that decide which units
     * use this terminal.
     */
    private final IServiceExtendedControlFacade configurations;

    public PlcAmrStartLinkHandler(final VariableLink[] variableLinks,
            final IServiceExtendedControlFacade configurations) {
        super(variableLinks);
        this.configurations = configurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(
            final PLCProject plcProject, final EtherCATBox terminal) {

        // getAddress returns an Integer, so a box without an address throws NullPointerException
        // when it is unboxed here.
        int boxPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(
                boxPort);

        // This branch only logs; the result is the same empty list the loop would give.
        if (inputTerminalIndicesList.isEmpty()) {
            log.debug("No input terminals for AME start signal configured "
                    + "with port " + boxPort + ", skip linking "
                    + plcProject.getPath() + "-" + terminal.getPath());
        } else {
            // Links come out grouped by print unit in ascending index order, then in template
            // order within each unit.
            for (Integer terminalIndex : inputTerminalIndicesList) {
                final int inputTerminalIndex = terminalIndex;
                for (VariableLink link : this.variableLink) {
                    // 1-n and each terminal has always 4 channels
                    final int inputChannel = 1 + (inputTerminalIndex % 4);

                    // The channel wraps every four units. Index 5 gives channel 1 + 5 % 4 = 2 and
                    // PLC unit number 6, so indices 1 and 5 both use channel 2.
                    String plcVarPath = link.getVarA().replaceAll(
                            "#PRINT_UNIT_INDEX#",
                            Integer.toString(inputTerminalIndex + 1));
                    String terminalVarPath = link.getVarB().replaceAll(
                            "#INPUT_CHANNEL#", Integer.toString(inputChannel));
                    log.debug("    plcVarPath = " + plcVarPath);
                    log.debug("    terminalVarPath = " + terminalVarPath);
                    variableLinkDefinitions.add(new VariableLinkDefinition(
                            link.getBitOffsetA(), link.getBitOffsetB(),
                            link.getBitSize(),
                            plcProject.getPath() + "^" + plcVarPath,
                            terminal.getPath() + "^" + terminalVarPath));
                }
            }
        }
        return variableLinkDefinitions;
    }

    /**
     * Determines all print unit indices (0 based) which have the given port
     * configured for the ame start signal
     * 
     * @param port and EtherCAT box port
     * @return All print unit indices which have the given port configured for
     *         the ame start signal (empty if none or exception catched)
     */
    private List<Integer> getInputTerminalIndicesFromPort(int port) {

        List<Integer> indexList = new ArrayList<Integer>();

        // The unit count is fetched again on each pass. A unit whose parameters throw a business
        // exception is logged and left out, while the remaining units are still checked.
        for (int i = 0; i < this.configurations.getNumberOfPrintUnits(); i++) {
            try {
                if (port == this.configurations.getControlServiceParameters(i)
                        .getAmrStartSignalBoxid().getPortNumber()) {
                    indexList.add(i);
                }
            } catch (MelvelorBusinessException e) {
                log.error("Caught exception", e);
            }
        }

        return indexList;
    }
}
