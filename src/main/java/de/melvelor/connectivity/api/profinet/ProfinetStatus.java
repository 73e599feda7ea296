/*
 * Maps integer status codes to named Profinet states; each constant carries its own code, and
 * getByIndex turns a raw code back into a constant.
 */
package de.melvelor.connectivity.api.profinet;

public enum ProfinetStatus {
  DEVICE_IO_EXCHANGE(1),
  DEVICE_IS_LOOKED_UP(2),
  CONTROLLER_STOPPED(4),
  OK(5),
  CONTROLLER_ERROR(8),
  UNKNOWN(99997);
  
  private final int index;
  
  ProfinetStatus(int index) {
    this.index = index;
  }
  
  /**
   * Checks the known codes one by one; for example 5 gives OK, while 3, 6 or any other unlisted
   * value, including 99997, falls through to UNKNOWN.
   */
  public static ProfinetStatus getByIndex(int idIndex) {
    final ProfinetStatus status;
    if (idIndex == DEVICE_IO_EXCHANGE.index) {
      status = DEVICE_IO_EXCHANGE;
    } else if (idIndex == DEVICE_IS_LOOKED_UP.index) {
      status = DEVICE_IS_LOOKED_UP;
    } else if (idIndex == CONTROLLER_STOPPED.index) {
      status = CONTROLLER_STOPPED;
    } else if (idIndex == OK.index) {
      status = OK;
    } else if (idIndex == CONTROLLER_ERROR.index) {
      status = CONTROLLER_ERROR;
    } else {
      status = UNKNOWN;
    }
    return status;
  }

}
