/*
 * Links the insetter level adjustment signal of the length axis from the PLC to an EtherCAT
 * terminal. The terminal address is matched against each print unit's configured level adjustment
 * box port. The first match becomes a length-axis channel index, which is written into the PLC
 * variable name of every link template; the terminal-side name is used unchanged. When no print
 * unit matches, an empty list is returned.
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
 * This class handles the linking of the insetter level adjustment signal for the length axis
 */

public class PlcInsetterLevelAdjustmentLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcInsetterLevelAdjustmentLinkHandler.class);

    private final IServiceExtendedControlFacade configurations;
    /**
     * Added to 1 + 2 * print unit index. Zero keeps the result odd, the same odd numbering the
     * drive enable handler uses for the length axis.
     */
    private static final int LENGTH_OFFSET = 0;


    public PlcInsetterLevelAdjustmentLinkHandler(VariableLink[] variableLinks,
            IServiceExtendedControlFacade configurations) {
        super(variableLinks);
        this.configurations = configurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        int boxPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        /** Length axis **/
        Integer lengthChannelIndex = getLengthChannelIndexForPort(boxPort);
        if (lengthChannelIndex == null) {
            log.debug("no insetter level adjustment configured with port " + boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }
        for (VariableLink link : variableLink) {
            // The channel index appears as computed, for example "5" for print unit 2.
            String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", lengthChannelIndex.toString());
            String  motorFeedbackVarPath = link.getVarB();

            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                            link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
                            terminal.getPath() + "^" + motorFeedbackVarPath));
        }

        return variableLinkDefinitions;
    }

    /**
     * Stops at the first matching print unit, so at most one unit is linked per terminal even if
     * several share the port. Returns null when none matches. For example, a match at puIndex 2
     * gives 1 + 4 + 0 = 5.
     */
    private Integer getLengthChannelIndexForPort(int port) {
        for (int puIndex = 0; puIndex < configurations.getNumberOfPrintUnits(); puIndex++) {
            if (port == configurations.getControlServiceParameters(puIndex).getInsetterLevelAdjustmentBoxId().getPortNumber()) {
                return (1 + (2 * puIndex) + LENGTH_OFFSET);
            }
        }
        return null;
    }

}
