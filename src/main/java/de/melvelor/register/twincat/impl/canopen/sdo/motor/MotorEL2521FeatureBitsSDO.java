/*
 * Fixed SDO description at index 0x8000, readable and writable without complete access. It is
 * built from twelve one-byte elements, eleven Bool and one USInt, all created and added in the
 * constructor.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.motor;

import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.connectivity.api.twincat.types.USInt;
import de.melvelor.register.twincat.api.canopen.sdo.motion.EL2521FeatureBitsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class MotorEL2521FeatureBitsSDO extends SDOImpl{

  private SDOType emergencyRampActive;
  private SDOType watchdogTimerDeactive;
  private SDOType signAmountRepresentation;
  private SDOType risingEdgeClearsSetsCounter;
  private SDOType rampFunctionActive;
  private SDOType rampBaseFrequency;
  private SDOType directInputMode;
  private SDOType usersSwitchOnValueOnWdt;
  private SDOType travelDistanceControlActive;
  private SDOType risingEdgeSetsCounter;
  private SDOType operationMode;
  private SDOType negativeLogicMode;


  public MotorEL2521FeatureBitsSDO(){
    super("el_2521_feature_bits", 0x8000L,
        EL2521FeatureBitsSDOTransferObject.class,
        true, true, false);

    // Sub-indices run from 2 to 11 and then jump to 14 and 15. The byte offsets run 0 to 11
    // without gaps, so each element's offset equals its position in this list.
    emergencyRampActive = new SDOType("emergency_ramp_active", 2, 1, 0, Bool.class);
    watchdogTimerDeactive = new SDOType("watchdog_timer_deactive", 3, 1, 1, Bool.class);
    signAmountRepresentation = new SDOType("sign_amount_representation", 4, 1, 2, Bool.class);
    risingEdgeClearsSetsCounter = new SDOType("rising_edge_clears_sets_counter", 5, 1, 3, Bool.class);
    rampFunctionActive = new SDOType("ramp_function_active", 6, 1, 4, Bool.class);
    rampBaseFrequency = new SDOType("ramp_base_frequency", 7, 1, 5, Bool.class);
    directInputMode = new SDOType("direct_input_mode", 8, 1, 6, Bool.class);
    usersSwitchOnValueOnWdt = new SDOType("users_switch_on_value_on_wdt", 9, 1, 7, Bool.class);
    travelDistanceControlActive = new SDOType("travel_distance_control_active", 10, 1, 8, Bool.class);
    risingEdgeSetsCounter = new SDOType("rising_edge_sets_counter", 11, 1, 9, Bool.class);
    // The only element that is not Bool: a USInt at sub-index 14, still one byte wide at offset
    // 10.
    operationMode = new SDOType("operation_mode", 14, 1, 10, USInt.class);
    // The last element sits at offset 11, so the packed layout ends at byte 12.
    negativeLogicMode = new SDOType("negative_logic_mode", 15, 1, 11, Bool.class);

    // Each add resets the cached size, and getEntireSize later sums twelve 1-byte elements to 12.
    // The set keeps them in their natural ordering, not in the order of these calls.
    super.addSDOElement(emergencyRampActive);
    super.addSDOElement(watchdogTimerDeactive);
    super.addSDOElement(signAmountRepresentation);
    super.addSDOElement(risingEdgeClearsSetsCounter);
    super.addSDOElement(rampFunctionActive);
    super.addSDOElement(rampBaseFrequency);
    super.addSDOElement(directInputMode);
    super.addSDOElement(usersSwitchOnValueOnWdt);
    super.addSDOElement(travelDistanceControlActive);
    super.addSDOElement(risingEdgeSetsCounter);
    super.addSDOElement(operationMode);
    super.addSDOElement(negativeLogicMode);
  }

}
