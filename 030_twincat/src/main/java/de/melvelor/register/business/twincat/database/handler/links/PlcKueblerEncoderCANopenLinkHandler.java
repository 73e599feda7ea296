/*
 * Links a Kuebler encoder attached over CANopen to the PLC, identifying it by the box's node ID
 * rather than by an EtherCAT address. The node ID is compared with the encoder box port of each
 * print unit's length and side motor configuration. The first match yields a one-based PLC index
 * that fills "#RTC_INDEX#" in every PLC-side template, while the encoder-side variable is used as
 * given. An unmatched node ID is logged as an error and produces an empty list.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcKueblerEncoderCANopenLinkHandler extends AbstractLinkHandler<PLCProject, CANopenBox> {

    private static final Logger log = Logger.getLogger(PlcKueblerEncoderCANopenLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    /**
     * Length motors take the odd PLC index of a print unit's pair, and side motors take the even
     * index that follows it.
     */
    private static final int LENGTH_OFFSET = 0;
    private static final int SIDE_OFFSET = 1;

    public PlcKueblerEncoderCANopenLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
            super(variableLinks);
            this.motorConfigurations = motorConfigurations;
        }

        @Override
        public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, CANopenBox kueblerEncoder) {
            final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
            Integer encoderRtcIndex = getRtcIndexFromNodeId(kueblerEncoder.getNodeId());

            if (encoderRtcIndex == null) {
                log.error("Kuebler Encoder configured with port " + kueblerEncoder.getNodeId() + "out of range, skip linking "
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
         * Checks the length configuration before the side one within each unit, so a port shared
         * by both resolves to the length index. For example, a match on the side motor of unit 1
         * returns 1 + 2*1 + 1 = 4.
         */
        private Integer getRtcIndexFromNodeId(int port) {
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
         * True only when the configuration's encoder box port equals the given node ID; no other
         * field is compared.
         */
        private boolean doesMatch(MotorConfiguration motorConfiguration, int port) {
            if (port != motorConfiguration.getEncoderBoxId().getPortNumber()) {
                return false;
            }
            return true;
        }

}
