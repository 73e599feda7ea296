/*
 * Builds the variable links between a PLC project and a CANopen encoder box. It first looks up
 * which print unit's length or side motor lists the box's node id as its encoder port, then turns
 * that into an RTC channel index. createLinkDefinitions asks getRtcIndexFromNodeId for the index,
 * and that method scans the print units and hands each comparison to doesMatch. If nothing
 * matches, an error is logged and an empty list comes back. Otherwise each link template in
 * variableLink yields exactly one definition, with the index written into its PLC-side variable.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcKueblerEncoderCANopenLinkHandler extends AbstractLinkHandler<PLCProject, CANopenBox> {
    private static final Logger log = Logger.getLogger(PlcKueblerEncoderCANopenLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    /*
     * 2 RTC channels per PrintUnit
     */
    private static final int LENGTH_OFFSET = 0;
    private static final int SIDE_OFFSET = 1;

    public PlcKueblerEncoderCANopenLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks);
        this.motorConfigurations = motorConfigurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, CANopenBox kueblerEncoder) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        // The node id is compared against the port number of each configured encoder box; no
        // separate node-id setting is consulted.
        Integer encoderRtcIndex = getRtcIndexFromNodeId(kueblerEncoder.getNodeId());

        if (encoderRtcIndex == null) {
            log.error("Kuebler Encoder configured with port " + kueblerEncoder.getNodeId() + "out of range, skip linking " + plcProject.getPath() + "-" + kueblerEncoder.getPath());
            // An empty list, not null, is returned, so this box contributes no links.
            return variableLinkDefinitions;
        }

        for (VariableLink link : variableLink) {
            // replaceAll takes a regex, but "#RTC_INDEX#" has no metacharacters and so matches
            // literally; with index 4, "enc[#RTC_INDEX#]" becomes "enc[4]". The encoder-side
            // variable is never templated.
            String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(encoderRtcIndex));
            String encoderVarPath = link.getVarB();
            // Each side is addressed as owner path, "^", then variable; bit offsets and size are
            // copied from the template unchanged.
            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, kueblerEncoder.getPath() + "^" + encoderVarPath)
            );
        }

        return variableLinkDefinitions;
    }

    private Integer getRtcIndexFromNodeId(int nodeId) {
        // Units are scanned from index 0 and the first match returns. Within a unit, length is
        // tested before side, so a port used by both resolves to the length channel.
        for (int cuIndex = 0; cuIndex < motorConfigurations.getNumberofPrintUnits(); cuIndex++) {
            if (doesMatch(motorConfigurations.getMotorConfigurationLength(cuIndex), nodeId)) {
                // Channels count from 1, two per unit: unit 0 gives 1 (length) and 2 (side), and
                // unit 2 gives 5 and 6.
                return 1 + 2 * cuIndex + LENGTH_OFFSET;
            } else if (doesMatch(motorConfigurations.getMotorConfigurationSide(cuIndex), nodeId)) {
                return 1 + 2 * cuIndex + SIDE_OFFSET;
            }
        }

        // null, rather than a sentinel number, is what the caller checks for "no encoder on this
        // port".
        return null;
    }

    /**
     * A match needs only equality with the encoder box's port number; the motor type and other
     * settings are not checked.
     */
    private boolean doesMatch(MotorConfiguration motorConfiguration, int port) {
        if (port != motorConfiguration.getEncoderBoxId().getPortNumber()) {
            return false;
        }

        return true;
    }
}
