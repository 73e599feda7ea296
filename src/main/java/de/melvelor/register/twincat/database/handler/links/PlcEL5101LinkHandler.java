/*
 * Links PLC encoder inputs to an EL5101 EtherCAT box by matching the box address against the port
 * numbers of the configured incremental encoders. The first match gives a zero-based encoder
 * index. linkVariables writes that index, one-based, into the PLC variable name of every link
 * template and uses the box-side name as given. If no encoder uses the port, an error is logged
 * and an empty list is returned.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Klasse zum Behandeln des PLC-Digitizers EL5101 (Encoder-Box)
 *
 */

public class PlcEL5101LinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcEL5101LinkHandler.class);

    private static final String ENCODER_INDEX_PLACEHOLDER = "#ENC_INDEX#";

    private final IIncrementalEncoderConfigurationFacade encoderConfigurationFacade;

    public PlcEL5101LinkHandler(VariableLink[] variableLinks,
            IIncrementalEncoderConfigurationFacade encoderConfigurationFacade) {
        super(variableLinks);
        this.encoderConfigurationFacade = encoderConfigurationFacade;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox el5101) {
        int encoderPort = el5101.getAddress();
        // A boxed Integer lets index 0 stay distinct from null, which means no encoder matched.
        Integer encoderIndex = getEncoderIndexFromPort(encoderPort);
        if (encoderIndex == null) {
            log.error("no encoder configured with port " + encoderPort + ", skip linking " + plcProject.getPath() + "-"
                    + el5101.getPath());
            return new ArrayList<>();
        } else {
            // The logged numbers are one-based, the same numbering that goes into the PLC variable
            // names.
            log.debug(
                    "link digitizer " + (encoderIndex + 1) + " with plc-input for sensor " + (encoderIndex + 1));
            return linkVariables(plcProject, el5101, encoderIndex);
        }
    }

    /**
     * Produces one definition per link template. For example, encoder index 2 turns the
     * placeholder into "3".
     */
    private List<VariableLinkDefinition> linkVariables(PLCProject plcProject, EtherCATBox el5101, int encoderIndex) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        for (VariableLink link : variableLink) {
            String plcVarPath = link.getVarA().replaceAll(ENCODER_INDEX_PLACEHOLDER,
                    Integer.toString(encoderIndex + 1));
            String encVarPath = link.getVarB();

            variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
                    link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
                    el5101.getPath() + "^" + encVarPath));
        }
        return variableLinkDefinitions;
    }

    /**
     * Returns the lowest matching encoder index, so if several encoders share a port, only the
     * first is linked to this box. Returns null when the encoder count is zero or no port matches.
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
