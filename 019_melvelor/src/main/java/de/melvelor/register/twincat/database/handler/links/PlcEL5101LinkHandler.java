/*
 * Builds variable link definitions between a PLC project and an EtherCAT box. It looks for the
 * incremental encoder whose configured slave port equals the box address, then writes that
 * encoder's one-based number into every PLC-side variable template. If no encoder uses the port,
 * it logs an error and returns an empty list. The templates come from the inherited variableLink
 * array, and the encoder facade is queried again on every call.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcEL5101LinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

  private final static Logger log = Logger.getLogger(PlcEL5101LinkHandler.class);
  /**
   * This is used as a replaceAll regex, but it has no metacharacters, so it only matches the
   * literal text.
   */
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
    // A null index means no configured encoder uses this box address as its port.
    Integer encoderIndex = getEncoderIndexFromPort(encoderPort);
    if (encoderIndex == null) {
      log.error("no encoder configured with port " + encoderPort + ", skip linking " + plcProject.getPath() + "-" +
          el5101.getPath());
      return new ArrayList<>();
    } else {
      // The logged number is the same one-based value that replaces the placeholder in
      // linkVariables.
      log.debug("link digitizer " + (encoderIndex + 1) + " with plc-input for sensor " + (encoderIndex + 1));
      return linkVariables(plcProject, el5101, encoderIndex);
    }
  }

  private List<VariableLinkDefinition> linkVariables(PLCProject plcProject, EtherCATBox el5101, int encoderIndex) {
    List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
    for (VariableLink link : variableLink) {
      // Only the PLC-side name is templated: with encoderIndex 0, "#ENC_INDEX#" becomes "1". The
      // box-side name is used as stored.
      String plcVarPath = link.getVarA().replaceAll(ENCODER_INDEX_PLACEHOLDER, Integer.toString(encoderIndex + 1));
      String encVarPath = link.getVarB();

      // Each variable name is prefixed with its owner's path and a "^" separator, and the offsets
      // and size are copied unchanged from the stored link.
      variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
          plcProject.getPath() + "^" + plcVarPath, el5101.getPath() + "^" + encVarPath));
    }
    return variableLinkDefinitions;
  }

  private Integer getEncoderIndexFromPort(final int port) {
    // This is a linear scan that returns the first hit, so if two encoders share a port, the lower
    // index wins.
    for (int i = 0; i < encoderConfigurationFacade.getNumberOfIncrementalEncoders(); i++) {
      if (port == encoderConfigurationFacade.getConfiguration(i).getEtherCatSlaveAddress().getPortNumber()) {
        return i;
      }
    }
    // Null rather than a sentinel number, so the caller can tell "no match" apart from index 0.
    return null;
  }
}
