/*
 * Creates links between a PLC project and an EtherCAT terminal for the print units whose auto/manu
 * output signal is configured on that terminal's address. The terminal address is compared, as a
 * port, with each unit's configured output box port. Each matching unit gets one link per
 * template, with the PLC side naming the 1-based unit number and the terminal side a channel from
 * 1 to 4. A terminal matched by no unit gets an empty list.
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

/**
 * Links the PLC with the output terminals for the auto/manu signal
 */
public class PlcControllerAutoManuOutLinkHandler
        extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger
            .getLogger(PlcControllerAutoManuOutLinkHandler.class);

    /**
     * Supplies the print unit count and the per-unit parameters holding each unit's auto/manu
     * output box.
     */
    private final IServiceExtendedControlFacade configurations;

    public PlcControllerAutoManuOutLinkHandler(
            final VariableLink[] variableLinks,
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
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
        List<Integer> outputTerminalIndicesList = getOutputTerminalIndicesFromPort(
                boxPort);

        if (outputTerminalIndicesList.isEmpty()) {
            log.debug(
                    "No output terminals for auto/manu signal configured with port " + boxPort
                            + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
        } else {
            // Links are ordered by ascending unit index, with each unit's templates kept together
            // in template order.
            for (Integer terminalIndex : outputTerminalIndicesList) {

                final int outputTerminalIndex = terminalIndex;
                for (VariableLink link : this.variableLink) {
                    // 1-n and each terminal has always 4 channels
                    final int outputChannel = 1 + (outputTerminalIndex % 4);

                    // Index 7 gives channel 1 + 7 % 4 = 4 and PLC unit number 8. The terminal-side
                    // placeholder is "#INPUT_CHANNEL#" even though it is filled with this output
                    // channel, so templates must use that exact token.
                    String plcVarPath = link.getVarA().replaceAll(
                            "#PRINT_UNIT_INDEX#",
                            Integer.toString(outputTerminalIndex + 1));
                    String terminalVarPath = link.getVarB().replaceAll(
                            "#INPUT_CHANNEL#", Integer.toString(outputChannel));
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

    private List<Integer> getOutputTerminalIndicesFromPort(int port) {

        List<Integer> indexList = new ArrayList<Integer>();

        // The unit count is fetched anew on every pass. A unit whose parameters throw a business
        // exception is logged and left out, while the loop continues with the next unit.
        for (int i = 0; i < this.configurations.getNumberOfPrintUnits(); i++) {
            try {
                if (port == this.configurations.getControlServiceParameters(i)
                        .getOutSignalAutoManuBoxId().getPortNumber()) {
                    indexList.add(i);
                }
            } catch (MelvelorBusinessException e) {
                log.error("Caught exception", e);
            }
        }

        return indexList;
    }
}
