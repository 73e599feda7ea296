package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.MountPoint;
import de.melvelor.register.business.service.BoxId;
import de.melvelor.register.business.service.BoxIdBuilder;

import org.apache.log4j.Logger;

/**
 * Factory to create an AbsoluteEncoderConfiguration.
 */
class AbsoluteEncoderConfigurationFactory {
  private static final Logger log = Logger.getLogger(AbsoluteEncoderConfigurationFactory.class);

  
  /**
   * Create an AbsoluteEncoderConfiguration .
   * 
   * @param printUnitIndex
   *          The print unit index of the deviated motor
   * @param parameterSet
   *          A parameter set to read parameters from
   * @param postFixDirection
   *          The respective side/length direction postfix for the motor
   * @param amsNetId
   *          The AMSNetId of the destination (itself because the communication
   *          device is also the destination of the communication in this case)
   * @param interfaceType
   *          The interface type of the encoder connection
   * @return The AbsoluteEncoderConfiguration
   */
  static AbsoluteEncoderConfiguration create(int printUnitIndex, IParameterSet parameterSet, String postFixDirection, AmsNetId amsNetId, int interfaceType) {
    // Every parameter name ends in the postfix, e.g. "presetting_type_ae_revolution_l" for the
    // length encoder. One parameter set therefore serves both encoders of a print unit.
    BoxId boxId = BoxIdBuilder.build(parameterSet, "encoder_slave_address", postFixDirection, amsNetId);
    int presetPosition = parameterSet.getParameter("presetting_type_ae_preset_position"+postFixDirection).getValue();
    int revolution = parameterSet.getParameter("presetting_type_ae_revolution"+postFixDirection).getValue();
    int singleRange = parameterSet.getParameter("presetting_type_ae_single_range"+postFixDirection).getValue();
    int totalRange = parameterSet.getParameter("presetting_type_ae_total_range"+postFixDirection).getValue();
    // Stored as 0 for clockwise and 1 for counter-clockwise. Any other value throws below, and no
    // configuration is returned.
    int cDirection = parameterSet.getParameter("presetting_type_ae_counting_direction"+postFixDirection).getValue();
    int interfaceTypeNumber = interfaceType;

    AbsoluteEncoderConfiguration.CountingDirection countingDirection;
    if (cDirection == 0) {
      countingDirection = AbsoluteEncoderConfiguration.CountingDirection.CLOCKWISE;
    } else if (cDirection == 1) {
      countingDirection = AbsoluteEncoderConfiguration.CountingDirection.COUNTER_CLOCKWISE;
    } else {
      String errMsg = "Invalid value for reference direction detected: " + cDirection;
      log.fatal(errMsg);
      throw new IllegalArgumentException(errMsg);
    }
    
    // Only "_l" and "_s" are accepted. The postfix also fixes the mount point direction, and
    // AbsoluteEncoderImpl derives the PLC slot index from that direction.
    MountPoint.Direction direction;
    if (postFixDirection.equals("_l")) {
      direction = MountPoint.Direction.LENGTH;
    }
    else if (postFixDirection.equals("_s")) {
      direction = MountPoint.Direction.SIDE;
    }
    else {
      String errMsg = "Invalid postfix for direction detected: " + postFixDirection;
      log.fatal(errMsg);
      throw new IllegalArgumentException(errMsg);
    }

    // interfaceType is copied as given. Only the counting direction and the postfix are checked.
    return new AbsoluteEncoderConfiguration(boxId, presetPosition, revolution, singleRange, totalRange, countingDirection, new MountPoint(printUnitIndex, direction), interfaceTypeNumber);
  }
}
