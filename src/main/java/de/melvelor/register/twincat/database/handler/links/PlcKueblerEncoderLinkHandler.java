/*
 * Creates the PLC-to-encoder links for an EtherCAT encoder box, using the box's address as the
 * port to look up. getRtcIndexFromPort goes through the print units and returns the RTC channel of
 * the first length or side motor whose encoder box port equals that address. createLinkDefinitions
 * puts that channel number into each template's PLC variable. The result is one definition per
 * template, or an empty list with an error log when no motor claims the address.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcKueblerEncoderLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
    private static final Logger log = Logger.getLogger(PlcKueblerEncoderLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    /*
     * 2 RTC channels per PrintUnit
     */
    private static final int LENGTH_OFFSET = 0;
    private static final int SIDE_OFFSET = 1;

    public PlcKueblerEncoderLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks);
        this.motorConfigurations = motorConfigurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox kueblerEncoder) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        // The EtherCAT address of the box serves as the port number that the motor configurations
        // store for their encoder boxes.
        Integer encoderRtcIndex = getRtcIndexFromPort(kueblerEncoder.getAddress());

        if (encoderRtcIndex == null) {
            log.error("no Kuebler Encoder configured with port " + kueblerEncoder.getAddress() + ", skip linking " + plcProject.getPath() + "-" + kueblerEncoder.getPath());
            // Returning early avoids building links with an unreplaced "#RTC_INDEX#" in the PLC
            // path.
            return variableLinkDefinitions;
        }

        for (VariableLink link : variableLink) {
            // Only the PLC variable carries the channel placeholder. Every occurrence is replaced,
            // so index 3 turns "a[#RTC_INDEX#].b[#RTC_INDEX#]" into "a[3].b[3]".
            String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(encoderRtcIndex));
            String encoderVarPath = link.getVarB();
            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, kueblerEncoder.getPath() + "^" + encoderVarPath)
            );
        }

        return variableLinkDefinitions;
    }

    private Integer getRtcIndexFromPort(int port) {
        // First hit wins, checking length then side for unit 0, then unit 1, and so on; if the
        // unit count is 0 the loop never runs and null results.
        for (int cuIndex = 0; cuIndex < motorConfigurations.getNumberofPrintUnits(); cuIndex++) {
            if (doesMatch(motorConfigurations.getMotorConfigurationLength(cuIndex), port)) {
                // Example: a match on the side motor of unit 1 gives 1 + 2*1 + 1 = 4.
                return 1 + 2 * cuIndex + LENGTH_OFFSET;
            } else if (doesMatch(motorConfigurations.getMotorConfigurationSide(cuIndex), port)) {
                return 1 + 2 * cuIndex + SIDE_OFFSET;
            }
        }

        return null;
    }

    /**
     * Compares only the encoder box's port number with the given value.
     */
    private boolean doesMatch(MotorConfiguration motorConfiguration, int port) {
        if (port != motorConfiguration.getEncoderBoxId().getPortNumber()) {
            return false;
        }

        return true;
    }
}
