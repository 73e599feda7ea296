/*
 * Links a Kuebler encoder on an EtherCAT box to the PLC by matching the box address against the
 * encoder box port of every print unit's length and side motor configuration. The matching motor
 * gives a one-based PLC index that replaces "#RTC_INDEX#" in each PLC-side template. The
 * encoder-side variable stays as given, and one definition is produced per template. If nothing
 * matches, the box is logged as an error and the list comes back empty.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcKueblerEncoderLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcKueblerEncoderLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    /**
     * Each print unit owns two PLC indices: the odd one for its length motor and the next even one
     * for its side motor.
     */
    private static final int LENGTH_OFFSET = 0;
    private static final int SIDE_OFFSET = 1;

    public PlcKueblerEncoderLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks);
        this.motorConfigurations = motorConfigurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox kueblerEncoder) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        Integer encoderRtcIndex = getRtcIndexFromPort(kueblerEncoder.getAddress());

        if(encoderRtcIndex == null) {
            log.error("no Kuebler Encoder configured with port " + kueblerEncoder.getAddress() + ", skip linking "
                    + plcProject.getPath() + "-" + kueblerEncoder.getPath());
        } else {


            for (final VarLink link : variableLink) {
                final String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(encoderRtcIndex));
                final String encoderVarPath = link.getVarB();
                final VariableLinkDefinition linkDefinition = new VariableLinkDefinition(
                        (int) link.getBitOffsetA(), (int) link.getBitOffsetB(), (int) link.getBitSize(),
                        plcProject.getPath() + "^" + plcVarPath, kueblerEncoder.getPath() + "^" + encoderVarPath);

                variableLinkDefinitions.add(linkDefinition);
            }
        }
        return variableLinkDefinitions;
    }

    /**
     * Returns on the first match, testing length before side within each unit. For example, a
     * length match on unit 0 gives 1, and a side match on unit 2 gives 1 + 4 + 1 = 6.
     */
    private Integer getRtcIndexFromPort(int port) {
        //-Because PLC starts counting with 1.
        for (int cuIndex = 0; cuIndex < motorConfigurations.getNumberofPrintUnits(); cuIndex++) {
            if (doesMatch(motorConfigurations.getMotorConfigurationLength(cuIndex), port)) {
                return 1 + 2 * cuIndex + LENGTH_OFFSET;
            }
            if (doesMatch(motorConfigurations.getMotorConfigurationSide(cuIndex), port)) {
                return 1 + 2 * cuIndex + SIDE_OFFSET;
            }
        }
        return null;
    }

    /**
     * Compares only the encoder box port number with the address.
     */
    private boolean doesMatch(MotorConfiguration motorConfiguration, int port) {
        if (port != motorConfiguration.getEncoderBoxId().getPortNumber()) {
            return false;
        }
        return true;
    }
}
