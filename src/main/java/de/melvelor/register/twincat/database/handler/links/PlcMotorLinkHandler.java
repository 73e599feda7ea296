/*
 * Abstract base that links PLC motor variables to an EtherCAT output terminal, with subclasses
 * fixing only motorType. getRtcIndexFromPort maps the terminal's address to an RTC channel by
 * checking each print unit in turn. It tests the length motor's digital box, then the side motor's
 * digital box, then the length motor's analog box. A digital box counts only when the configured
 * motor type equals motorType. The matching terminal gets one definition per template with
 * "#RTC_INDEX#" substituted; an unmatched one returns an empty list without logging.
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

public abstract class PlcMotorLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
    private static final Logger log = Logger.getLogger(PlcMotorLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    /*
     * 2 RTC channels per PrintUnit
     */
    private static final int LENGTH_OFFSET = 0;
    private static final int SIDE_OFFSET = 1;

    /**
     * null turns off digital matching, leaving only the analog check.
     */
    private final Integer motorType;

    /**
     * @param motorType null if only analog outputs
     */
    protected PlcMotorLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations, Integer motorType) {
        super(variableLinks);
        this.motorConfigurations = motorConfigurations;
        this.motorType = motorType;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        int motorPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        Integer rtcIndex = getRtcIndexFromPort(motorPort);

        if (rtcIndex == null) {
            return variableLinkDefinitions;
        }

        log.debug("motor configured with type " + motorType + " and port " + motorPort + ", link " + plcProject.getPath() + "-" + terminal.getPath());

        for (VariableLink link : variableLink) {
            String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", rtcIndex.toString());
            String motorVarPath = link.getVarB();

            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, terminal.getPath() + "^" + motorVarPath)
            );
        }

        return variableLinkDefinitions;
    }

    private Integer getRtcIndexFromPort(int port) {
        for (int puIndex = 0; puIndex < motorConfigurations.getNumberofPrintUnits(); puIndex++) {
            // First channel of this unit's pair: unit 0 gives 1, unit 1 gives 3.
            int indexBase = 1 + 2 * puIndex;

            // Digital length, then digital side, then analog length. A port that is both one
            // unit's digital side box and its analog length box therefore resolves to the side
            // channel if the motor type matches.
            if (doesMatchDigital(motorConfigurations.getMotorConfigurationLength(puIndex), port)) {
                return indexBase + LENGTH_OFFSET;
            } else if (doesMatchDigital(motorConfigurations.getMotorConfigurationSide(puIndex), port)) {
                return indexBase + SIDE_OFFSET;
            } else if (doesMatchAnalog(motorConfigurations.getMotorConfigurationLength(puIndex), port)) {
                return indexBase + LENGTH_OFFSET;
            }
        }

        return null;
    }

    private boolean doesMatchDigital(MotorConfiguration motorConfiguration, int port) {
        if (port != motorConfiguration.getMotorOutputDigitalBoxId().getPortNumber()) {
            return false;
        }

        // Checked after the port test; a handler built with null never matches a digital box.
        if (motorType == null) {
            return false;
        }

        // Both the port and the configured motor type must agree for a digital match.
        if (motorType != motorConfiguration.getMotorType()) {
            return false;
        }

        return true;
    }

    private boolean doesMatchAnalog(MotorConfiguration motorConfiguration, int port) {
        // No motor type check here, so every subclass, typed or not, matches a length motor's
        // analog output box.
        return port == motorConfiguration.getMotorOutputAnalogBoxId().getPortNumber();
    }
}
