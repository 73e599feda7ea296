/*
 * Links a PLC project to an encoder attached over EtherCAT. The box address is compared with the
 * encoder-box port of each print unit's length and side motor configuration. The resulting
 * one-based drive index goes into the "#RTC_INDEX#" placeholder of every PLC-side template. A box
 * that no drive uses is logged as an error and produces an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.MotorConfiguration;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcKueblerEncoderLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

  private final static Logger log = Logger.getLogger(PlcKueblerEncoderLinkHandler.class);
  private final IMotorConfigurationFacade motorConfigurations;
  /**
   * A zero length offset and a side offset of one give odd length indices and even side indices.
   */
  private static final int LENGTH_OFFSET = 0;
  private static final int SIDE_OFFSET = 1;

  public PlcKueblerEncoderLinkHandler(VariableLink[] variableLinks,
                                      IMotorConfigurationFacade motorConfigurations) {
    super(variableLinks);
    this.motorConfigurations = motorConfigurations;
  }

  @Override
  public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox kueblerEncoder) {
    List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

    // The EtherCAT box address is what gets matched against the configured port numbers.
    Integer encoderRtcIndex = getRtcIndexFromPort(kueblerEncoder.getAddress());
    if (encoderRtcIndex == null) {
      log.error("no Kuebler Encoder configured with port " + kueblerEncoder.getAddress() + ", skip linking "
          + plcProject.getPath() + "-" + kueblerEncoder.getPath());
    } else {
      for (VariableLink link : variableLink) {
        // For example, index 3 (length drive of print unit 1) turns "#RTC_INDEX#" into "3". The
        // encoder-side name stays as stored.
        String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString
            (encoderRtcIndex));
        String encoderVarPath = link.getVarB();

        variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
            link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, kueblerEncoder.getPath()
            + "^" + encoderVarPath));
      }
    }
    return variableLinkDefinitions;
  }

  private Integer getRtcIndexFromPort(final int port) {
    // Units are scanned in order and the length configuration is tried before the side
    // configuration, so the first hit decides the index.
    for (int cuIndex = 0; cuIndex < motorConfigurations.getNumberofPrintUnits(); cuIndex++) {
      if (doesMatch(motorConfigurations.getMotorConfigurationLength(cuIndex), port)) {
        return (1 + (2 * cuIndex) + LENGTH_OFFSET);
      } else if (doesMatch(motorConfigurations.getMotorConfigurationSide(cuIndex), port)) {
        // For example, cuIndex 0 with a matching side encoder gives 1 + 0 + 1 = 2.
        return (1 + (2 * cuIndex) + SIDE_OFFSET);
      }
    }
    // Null tells the caller that no length or side encoder box uses this port.
    return null;
  }

  /**
   * This is only a port equality check against the configuration's encoder box id.
   */
  private boolean doesMatch(final MotorConfiguration motorConfiguration, final int port) {
    if (port == motorConfiguration.getEncoderBoxId().getPortNumber()) {
      return true;
    } else {
      return false;
    }
  }
}
