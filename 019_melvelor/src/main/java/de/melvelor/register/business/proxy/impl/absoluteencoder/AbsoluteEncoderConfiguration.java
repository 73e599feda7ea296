package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.register.business.proxy.impl.absoluteencoder.api.MountPoint;
import de.melvelor.register.business.service.BoxId;

/**
 * Configuration data of an absolute encoder module.
 */
class AbsoluteEncoderConfiguration {
  /**
   * Positive or negative counting direction 
   */
  enum CountingDirection { CLOCKWISE, COUNTER_CLOCKWISE }
  
  /**
   * EtherCAT address of the box. ParametersWriter copies it into the transfer object through
   * getEtherCATAddress().
   */
  private final BoxId boxId;
  /**
   * Raw values from the parameter set, stored unchanged. ParametersWriter widens preset, single
   * range and total range to long when it writes them.
   */
  private final int presetPosition;
  private final int revolution;
  private final int singleRange;
  private final int totalRange;
  
  /**
   * Kept as an enum. It becomes the PLC's numeric code only at write time, through Constants, so a
   * configuration can be built without a PLC connection.
   */
  private final CountingDirection countingDirection;
  private final MountPoint mountPoint;
  
  /**
   * Plugin passes 0 for EtherCAT and 1 for CANopen.
   */
  private final int interfaceType;
  
  /**
   * Immutable and not validated here. The factory rejects an invalid counting direction or postfix
   * before calling this.
   */
  AbsoluteEncoderConfiguration(BoxId boxId, int presetPosition, int revolution, int singleRange, int totalRange, CountingDirection countingDirection, MountPoint mountPoint, int interfaceType) {
    this.boxId = boxId; 
    this.presetPosition = presetPosition;
    this.revolution = revolution;
    this.singleRange = singleRange;
    this.totalRange = totalRange;
    this.countingDirection = countingDirection;
    this.mountPoint = mountPoint;
    this.interfaceType = interfaceType;
  }

  /**
   * Get the mount point
   * 
   * @return The mount point of the represented absolute encoder
   */
  MountPoint getMountPoint() {
    return mountPoint;
  }

  /**
   * Get the EtherCAT address
   * 
   * @return The EtherCAT address of the represented absolute encoder
   */
  public BoxId getEtherCATAddress() {
    return boxId;
  }

  /**
   * Get the preset position
   * 
   * @return The preset position
   */
  public int getPresetPosition() {
    return presetPosition;
  }

  /**
   * Get the revolution count
   * 
   * @return The revolution count
   */
  public int getRevolution() {
    return revolution;
  }

  /**
   * Get the single range value
   * 
   * @return The single range value
   */
  public int getSingleRange() {
    return singleRange;
  }

  /**
   * Get the total range value
   * 
   * @return The total range value
   */
  public int getTotalRange() {
    return totalRange;
  }

  /**
   * Get the counting direction
   * 
   * @return The counting direction
   */
  public CountingDirection getCountingDirection() {
    return countingDirection;
  }

  /**
   * Get the interface type
   * 
   * @return The interface type
   */
  public int getInterfaceType() {
    return interfaceType;
  }
}
