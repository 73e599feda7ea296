/*
 * Connects an insetter level-adjustment EtherCAT terminal to the PLC by finding the print unit
 * whose control service parameters name the terminal's address as their level-adjustment port.
 * Only that unit's length channel is used: its one-based PLC index fills the "#RTC_INDEX#"
 * placeholder of each PLC-side template, the terminal side is taken unchanged, and one definition
 * is built per template. Without a match the terminal is logged at debug level and an empty list
 * is returned.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcInsetterLevelAdjustmentLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcInsetterLevelAdjustmentLinkHandler.class);

    private final IServiceExtendedControlFacade configurations;

    /**
     * Offset of the length channel within each print unit's pair of PLC indices; adding zero keeps
     * every returned index odd.
     */
    private static final int LENGTH_OFFSET = 0;

    public PlcInsetterLevelAdjustmentLinkHandler(VarLink[] variableLinks, IServiceExtendedControlFacade configurations) {
        super(variableLinks);
        this.configurations = configurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        int boxPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        Integer lengthChannelIndex = getLengthChannelIndexForPort(boxPort);

        if (lengthChannelIndex == null) {
            log.debug("no insetter level adjustment configured with port " + boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
        } else {
            for (final VarLink link : variableLink) {
                final String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", lengthChannelIndex.toString());
                final String motorFeedbackVarPath = link.getVarB();
                final VariableLinkDefinition linkDefinition = new VariableLinkDefinition(
                        (int) link.getBitOffsetA(), (int) link.getBitOffsetB(), (int) link.getBitSize(),
                        plcProject.getPath() + "^" + plcVarPath, terminal.getPath() + "^" + motorFeedbackVarPath);

                variableLinkDefinitions.add(linkDefinition);
            }
        }
        return variableLinkDefinitions;
    }

    /**
     * Returns the first matching print unit only; for example, puIndex 2 gives 1 + 2*2 + 0 = 5,
     * while null means no unit uses the port.
     */
    private Integer getLengthChannelIndexForPort(int port) {
        //-Because PLC starts counting with 1.
        for (int puIndex = 0; puIndex < configurations.getNumberOfPrintUnits(); puIndex++) {
            if (port == configurations.getControlServiceParameters(puIndex).getInsetterLevelAdjustmentBoxId().getPortNumber()) {
                return 1 + 2 * puIndex + LENGTH_OFFSET;
            }
        }
        return null;
    }
}
