/*
 * Holds the two direction codes reported by the PLC; the parameter writer sends one of them,
 * chosen by the configured counting direction, clockwise or counter-clockwise.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

/**
 * The constants common to every absolute encoder box
 */
class Constants {
  private final short countingDirectionClockwise;
  private final short countingDirectionCounterClockwise;
  
  Constants(short countingDirectionClockwise, short countingDirectionCounterClockwise) {
    this.countingDirectionClockwise = countingDirectionClockwise;
    this.countingDirectionCounterClockwise = countingDirectionCounterClockwise;
  }
  
  short getCountingDirectionClockwise() {
    return countingDirectionClockwise;
  }
  
  short getCountingDirectionCounterClockwise() {
    return countingDirectionCounterClockwise;
  }
}
