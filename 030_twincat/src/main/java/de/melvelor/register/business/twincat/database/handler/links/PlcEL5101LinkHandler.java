/*
 * Connects a PLC project to one EL5101 EtherCAT box by finding the configured incremental encoder
 * whose port equals the box address. That encoder's zero-based position in the configuration
 * facade, plus one, is written into each PLC-side variable template, while the box-side variable
 * is used as given. One link definition is produced per entry of the inherited variable link
 * array, in array order. A box with no matching encoder yields an empty list.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcEL5101LinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcEL5101LinkHandler.class);

    private final IIncrementalEncoderConfigurationFacade encoderConfigurationFacade;

    private static final String ENCODER_INDEX_PLACEHOLDER = "#ENC_INDEX#";

    public PlcEL5101LinkHandler(VarLink[] variableLinks, IIncrementalEncoderConfigurationFacade encoderConfigurationFacade) {
        super(variableLinks);
        this.encoderConfigurationFacade = encoderConfigurationFacade;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox el5101) {
        int encoderPort = el5101.getAddress();
        Integer encoderIndex = getEncoderIndexFromPort(encoderPort);
        if (encoderIndex == null) {
            // An unmatched box is reported as an error. It still returns an empty list, not null,
            // and links nothing.
            log.error("no encoder configured with port " + encoderPort + ", skip linking " + plcProject.getPath() + "-" + el5101.getPath());
            return new ArrayList<>();
        } else {
            log.debug("link digitizer " + (encoderIndex + 1) + " with plc-input for sensor " + (encoderIndex + 1));
            return linkVariables(plcProject, el5101, encoderIndex);
        }
    }

    private List<VariableLinkDefinition> linkVariables(PLCProject plcProject, EtherCATBox el5101, int encoderIndex) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        for (final VarLink link : variableLink) {
            // Example: encoder index 2, the third encoder, turns "#ENC_INDEX#" into "3", which
            // matches the one-based number in the debug message above.
            final String plcVarPath = link.getVarA().replaceAll(ENCODER_INDEX_PLACEHOLDER, Integer.toString(encoderIndex + 1));
            final String encVarPath = link.getVarB();
            final VariableLinkDefinition linkDefinition = new VariableLinkDefinition(
                    (int) link.getBitOffsetA(), (int) link.getBitOffsetB(), (int) link.getBitSize(),
                    plcProject.getPath() + "^" + plcVarPath, el5101.getPath() + "^" + encVarPath);

            variableLinkDefinitions.add(linkDefinition);
        }
        return variableLinkDefinitions;
    }

    /**
     * Linear search that returns the first encoder whose box port equals the address, so a
     * duplicated port resolves to the lowest index; null means no encoder matched.
     */
    private Integer getEncoderIndexFromPort(int port) {
        for (int i = 0; i < encoderConfigurationFacade.getNumberOfIncrementalEncoders(); i++) {
            if (port == encoderConfigurationFacade.getConfiguration(i).getEtherCatBoxId().getPortNumber()) {
                return i;
            }
        }
        return null;
    }
}
