package de.melvelor.register.business.proxy.impl.sensor.connectivity;

/**
 * representation of a transferobject that allows to retrieve a gate position correction value.
 */
public interface IncEncDifferenceTransferObject {

  /**
   * returns the correction value.
   */
  int getGatePositionCorrectionValue();

  /**
   * returns the toggle bit state.
   */
  boolean getNewCorrectionValueToggleBit();
}
