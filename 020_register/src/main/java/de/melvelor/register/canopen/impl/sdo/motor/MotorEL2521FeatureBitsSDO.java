/*
 * Declares the object at index 0x8000 as twelve elements, eleven Bool and one USInt, each with
 * third argument 1, and binds it to the EL2521 feature-bits transfer object class. The constructor
 * registers them in field order, which matches their fourth arguments 0 through 11, so each fourth
 * argument equals the number of elements registered before it.
 */
package de.melvelor.register.canopen.impl.sdo.motor;

import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.connectivity.api.twincat.types.USInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.motion.params.sdo.EL2521FeatureBitsSDOTransferObject;

/**
 * SDO definition for motor EL2521 SDO feature bits.
 *
 */
public class MotorEL2521FeatureBitsSDO extends SDOImpl {

    private SDOElementImpl emergencyRampActive = new SDOElementImpl("emergency_ramp_active", 2, 1, 0, Bool.class);
    private SDOElementImpl watchdogTimerDeactive = new SDOElementImpl("watchdog_timer_deactive", 3, 1, 1, Bool.class);
    private SDOElementImpl signAmountRepresentation = new SDOElementImpl("sign_amount_representation", 4, 1, 2, Bool.class);
    private SDOElementImpl risingEdgeClearsSetsCounter = new SDOElementImpl("rising_edge_clears_sets_counter", 5, 1, 3, Bool.class);
    private SDOElementImpl rampFunctionActive = new SDOElementImpl("ramp_function_active", 6, 1, 4, Bool.class);
    private SDOElementImpl rampBaseFrequency = new SDOElementImpl("ramp_base_frequency", 7, 1, 5, Bool.class);
    private SDOElementImpl directInputMode = new SDOElementImpl("direct_input_mode", 8, 1, 6, Bool.class);
    private SDOElementImpl usersSwitchOnValueOnWdt = new SDOElementImpl("users_switch_on_value_on_wdt", 9, 1, 7, Bool.class);
    private SDOElementImpl travelDistanceControlActive = new SDOElementImpl("travel_distance_control_active", 10, 1, 8, Bool.class);
    private SDOElementImpl risingEdgeSetsCounter = new SDOElementImpl("rising_edge_sets_counter", 11, 1, 9, Bool.class);
    /**
     * operationMode is the one USInt among the Bool elements but still takes third argument 1; its
     * second argument jumps from 11 to 14 while the fourth only steps from 9 to 10, so the fourth
     * does not follow the second.
     */
    private SDOElementImpl operationMode = new SDOElementImpl("operation_mode", 14, 1, 10, USInt.class);
    private SDOElementImpl negativeLogicMode = new SDOElementImpl("negative_logic_mode", 15, 1, 11, Bool.class);

    public MotorEL2521FeatureBitsSDO() {
        // The index is passed as the int literal 0x8000, whereas the K5868 and EL5101 definitions
        // pass long literals such as 0x6001L.
        super("el_2521_feature_bits", 0x8000, EL2521FeatureBitsSDOTransferObject.class, true, true, false);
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
