/*
 * Reads the motor count from the controller once, when the object is constructed, and keeps it. A
 * read failure makes the constructor throw ConnectivityException.
 */
package de.melvelor.register.machine.component.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class MotorConstants {

  private int motorCount;

  public MotorConstants(final ReadService readService) throws ConnectivityException {
    motorCount = readService.doRead(ReadableInt.class, ".MOTOR_COUNT", new int[] {}).getValue();
  }

  public int getMotorCount() {
    return motorCount;
  }
}
