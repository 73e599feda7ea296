/*
 * Fixed SDO description at index 0x8001, readable and writable and, unlike the other SDOs here,
 * with complete access enabled. It holds eight unsigned values of UInt or UDInt type laid out back
 * to back.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.motor;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.motion.EL2521UserSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class MotorEL2521UserSettingsSDO extends SDOImpl{

  private SDOType usersSwitchOnValue;
  private SDOType baseFrequency1;
  private SDOType baseFrequency2;
  private SDOType rampTimeConstantRising;
  private SDOType rampTimeConstantFalling;
  private SDOType frequencyFactor;
  private SDOType slowingDownFrequency;
  private SDOType rampTimeConstantEmergency;

  public MotorEL2521UserSettingsSDO(){
    super("el_2521_user_settings", 0x8001L,
        EL2521UserSettingsSDOTransferObject.class,
        true, true, true);

    // Each offset follows from the sizes before it: 0 plus 2 gives 2, plus 4 gives 6, plus 4 gives
    // 10, then steps of 2 reach 18.
    usersSwitchOnValue = new SDOType("users_switch_on_value", 1, 2, 0, UInt.class);
    baseFrequency1 = new SDOType("base_frequency_1", 2, 4, 2, UDInt.class);
    baseFrequency2 = new SDOType("base_frequency_2", 3, 4, 6, UDInt.class);
    rampTimeConstantRising = new SDOType("ramp_time_constant_rising", 4, 2, 10, UInt.class);
    rampTimeConstantFalling = new SDOType("ramp_time_constant_falling", 5, 2, 12, UInt.class);
    frequencyFactor = new SDOType("frequency_factor", 6, 2, 14, UInt.class);
    slowingDownFrequency = new SDOType("slowing_down_frequency", 7, 2, 16, UInt.class);
    // The last element starts at 18 and takes 2 bytes, so the layout ends at 20. That matches the
    // summed entire size 2+4+4+2+2+2+2+2 = 20.
    rampTimeConstantEmergency = new SDOType("ramp_time_constant_emergency", 8, 2, 18, UInt.class);

    // Every add resets the cached size, so the total is computed only on the first getEntireSize
    // call after construction.
    super.addSDOElement(usersSwitchOnValue);
    super.addSDOElement(baseFrequency1);
    super.addSDOElement(baseFrequency2);
    super.addSDOElement(rampTimeConstantRising);
    super.addSDOElement(rampTimeConstantFalling);
    super.addSDOElement(frequencyFactor);
    super.addSDOElement(slowingDownFrequency);
    super.addSDOElement(rampTimeConstantEmergency);
  }
}
