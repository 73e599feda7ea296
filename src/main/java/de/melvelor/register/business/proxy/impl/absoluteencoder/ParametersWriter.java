package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.register.business.proxy.impl.util.box.writer.BoxIdWriter;

import org.apache.log4j.Logger;

/**
 * Writes specific parameters to the {@link ParametersTransferObject}.
 * 
 */
class ParametersWriter {
  private static final Logger log = Logger.getLogger(ParametersWriter.class);

  /**
   * Write the parameters from the {@link AbsoluteEncoderConfiguration} to the
   * {@link ParametersTransferObject}
   * 
   * @param absEncoderConfiguration
   *          The {@link AbsoluteEncoderConfiguration} to read from
   * @param absoluteEncoderConstants
   *          The {@link Constants} that are assigned to the specific state
   * @param transferObject
   *          The {@link ParametersTransferObject} to write to
   */
  static void writeTransferObject(AbsoluteEncoderConfiguration absEncoderConfiguration, Constants absoluteEncoderConstants,
      ParametersTransferObject transferObject) {
    // Only fills the transfer object. The caller performs the acknowledged write.
    BoxIdWriter.writeTransferObject(absEncoderConfiguration.getEtherCATAddress(), transferObject.getBoxId());
    // Single range, total range and preset position are widened from int to long.
    transferObject.setSingleRange(absEncoderConfiguration.getSingleRange());
    transferObject.setTotalRange(absEncoderConfiguration.getTotalRange());
    transferObject.setRevolution(absEncoderConfiguration.getRevolution());
    transferObject.setPresetPosition(absEncoderConfiguration.getPresetPosition());
    // The PLC receives its own direction constant, not the enum ordinal and not the stored 0/1
    // parameter value.
    transferObject.setDirection(determineDirection(absEncoderConfiguration, absoluteEncoderConstants));
    transferObject.setInterfaceType(absEncoderConfiguration.getInterfaceType());
  }

  /**
   * Determines the specific direction constant based on the configuration state
   * 
   * @param absEncoderConfiguration
   *          The {@link AbsoluteEncoderConfiguration} to read from
   * @param absoluteEncoderConstants
   *          The {@link Constants} to from which to get the direction constants
   * @return The direction constant
   */
  private static int determineDirection(AbsoluteEncoderConfiguration absEncoderConfiguration,
      Constants absoluteEncoderConstants) {
    // The factory always sets a direction. The default branch is reached only if a value is added
    // to CountingDirection without a case here.
    switch (absEncoderConfiguration.getCountingDirection()) {
    case CLOCKWISE:
      return absoluteEncoderConstants.getCountingDirectionClockwise();
    case COUNTER_CLOCKWISE:
      return absoluteEncoderConstants.getCountingDirectionCounterClockwise();
    default:
      String errMsg = "Invalid value for reference direction detected: " + absEncoderConfiguration.getCountingDirection();
      log.fatal(errMsg);
      throw new IllegalArgumentException(errMsg);
    }
  }
}
