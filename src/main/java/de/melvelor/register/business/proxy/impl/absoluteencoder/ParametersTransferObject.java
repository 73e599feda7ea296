package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxIdTransferObject;

/**
 * Type-safe transfer object that contains all relevant parameters to be written
 * to the absolute encoders.
 */
public interface ParametersTransferObject {
  /**
   * BoxId holding the EtherCAT address.
   * 
   * @return See description
   */
  public BoxIdTransferObject getBoxId();

  /**
   * Sets the direction constant.
   * 
   * @param direction
   */
  public void setDirection(int direction);

  /**
   * Set the preset position.
   * 
   * @param presetPosition
   */
  public void setPresetPosition(long presetPosition);

  /**
   * Set the reference point solution (single range).
   * 
   * @param referencePointSolution
   */
  public void setSingleRange(long referencePointSolution);

  /**
   * Set the total range.
   * 
   * @param totalRange
   */
  public void setTotalRange(long totalRange);

  /**
   * Sets the revolution.
   * 
   * @param revolution
   */
  public void setRevolution(int revolution);
  
  /**
   * Sets the interface type.
   *
   */
  public void setInterfaceType(int interfaceType);

}
