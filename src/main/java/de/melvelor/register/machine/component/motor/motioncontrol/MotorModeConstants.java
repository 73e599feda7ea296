package de.melvelor.register.machine.component.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

/**
 * Reads six motor mode codes from controller variables once, in the constructor: three digital
 * modes (idle, config, ready) and three analog modes (idle, operational, hold). The values are
 * stored in final fields and returned by plain getters. Values changed on the controller later are
 * not seen until a new instance is created.
 */
public class MotorModeConstants {

  private final short digitalIdleMode;
  private final short digitalConfigMode;
  private final short digitalReadyMode;
  private final short analogIdleMode;
  private final short analogOperationalMode;
  private final short analogHoldMode;

  /**
   * Each code is read with an empty index array. The first ConnectivityException stops
   * construction, so the caller never gets a partly filled instance.
   */
  public MotorModeConstants(final ReadService readService) throws ConnectivityException {

    digitalIdleMode = readService.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_IDLE", new int[] {}).getValue();
    digitalConfigMode = readService.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_CONFIG", new int[] {}).getValue();
    digitalReadyMode = readService.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_READY", new int[] {}).getValue();

    analogIdleMode = readService.doRead(ReadableInt.class, ".MOTOR_MODE_ANALOG_IDLE", new int[] {}).getValue();
    analogOperationalMode = readService.doRead(ReadableInt.class, ".MOTOR_MODE_ANALOG_OP", new int[] {}).getValue();
    analogHoldMode = readService.doRead(ReadableInt.class, ".MOTOR_MODE_ANALOG_HOLD", new int[] {}).getValue();
  }

  public short getDigitalIdle() {

    return digitalIdleMode;
  }

  public short getDigitalConfig() {

    return digitalConfigMode;
  }
  
  public short getDigitalReady() {

	    return digitalReadyMode;
  }

  public short getAnalogIdle() {

    return analogIdleMode;
  }

  public short getAnalogOperational() {

    return analogOperationalMode;
  }

	public short getAnalogHold() {

		return analogHoldMode;
	}
}
