/*
 * Links PLC feedback variables to an EtherCAT terminal. The terminal must be the limit-switch box
 * of some print unit's length or side motor, and limit switches must be enabled for that motor.
 * createLinkDefinitions gets the RTC channel from getRtcIndexFromPort, which scans the units and
 * uses doesMatch for each length and side configuration. It then writes that channel into each
 * template's PLC variable. When no motor matches, a debug message is logged and an empty list is
 * returned.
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

public class PlcMotorFeedbackLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
    private static final Logger log = Logger.getLogger(PlcMotorFeedbackLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    /*
     * 2 RTC channels per PrintUnit
     */
    private static final int LENGTH_OFFSET = 0;
    private static final int SIDE_OFFSET = 1;

    public PlcMotorFeedbackLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks);
        this.motorConfigurations = motorConfigurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        // The terminal's EtherCAT address is the value compared with the configured limit-switch
        // box port numbers.
        int motorPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        Integer rtcIndex = getRtcIndexFromPort(motorPort);

        if (rtcIndex == null) {
            // Logged at debug level only, since a terminal with no motor feedback is skipped here
            // without treating it as an error.
            log.debug("no motor feedback configured with port " + motorPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }

        for (VariableLink link : variableLink) {
            // rtcIndex is non-null past the check above, so toString() can be called on it
            // directly.
            String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", rtcIndex.toString());
            String motorFeedbackVarPath = link.getVarB();
            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, terminal.getPath() + "^" + motorFeedbackVarPath)
            );
        }

        return variableLinkDefinitions;
    }

    private Integer getRtcIndexFromPort(int port) {
        // Length is tested before side in each unit, and the first unit that matches ends the
        // search.
        for (int cuIndex = 0; cuIndex < motorConfigurations.getNumberofPrintUnits(); cuIndex++) {
            if (doesMatch(motorConfigurations.getMotorConfigurationLength(cuIndex), port)) {
                // Example: the length motor of unit 2 with limit switches on that box gives 1 + 4
                // + 0 = 5.
                return 1 + 2 * cuIndex + LENGTH_OFFSET;
            } else if (doesMatch(motorConfigurations.getMotorConfigurationSide(cuIndex), port)) {
                return 1 + 2 * cuIndex + SIDE_OFFSET;
            }
        }

        return null;
    }

    private boolean doesMatch(MotorConfiguration motorConfiguration, int port) {
        // The && short-circuits, so the limit-switch box id is read only when limit switches are
        // enabled for that motor.
        return motorConfiguration.isLimitSwitchesEnabled() && port == motorConfiguration.getLimitSwitchesBoxId().getPortNumber();
    }
}
