/*
 * Declares the object at index 0x8001 with eight UInt and UDInt elements, bound to the EL2521
 * user-settings transfer object class. It is the only definition shown that passes true as the
 * last superclass flag.
 */
package de.melvelor.register.canopen.impl.sdo.motor;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.motion.params.sdo.EL2521UserSettingsSDOTransferObject;

/**
 * SDO definition for motor EL2521 SDO user settings.
 *
 */
public class MotorEL2521UserSettingsSDO extends SDOImpl {

    /**
     * Each fourth argument is the sum of the third arguments before it: 0, then 0+2=2, 2+4=6 and
     * 6+4=10, then +2 each to 12, 14, 16 and 18, so the eight elements span 20 units with no gaps
     * or overlaps.
     */
    private SDOElementImpl usersSwitchOnValue = new SDOElementImpl("users_switch_on_value", 1, 2, 0, UInt.class);
    private SDOElementImpl baseFrequency1 = new SDOElementImpl("base_frequency_1", 2, 4, 2, UDInt.class);
    private SDOElementImpl baseFrequency2 = new SDOElementImpl("base_frequency_2", 3, 4, 6, UDInt.class);
    private SDOElementImpl rampTimeConstantRising = new SDOElementImpl("ramp_time_constant_rising", 4, 2, 10, UInt.class);
    private SDOElementImpl rampTimeConstantFalling = new SDOElementImpl("ramp_time_constant_falling", 5, 2, 12, UInt.class);
    private SDOElementImpl frequencyFactor = new SDOElementImpl("frequency_factor", 6, 2, 14, UInt.class);

    /**
     * The second arguments continue with 7 and 8 after 6, so here they run without gaps from 1,
     * unlike in the feature-bits object.
     */
    private SDOElementImpl slowingDownFrequency = new SDOElementImpl("slowing_down_frequency", 7, 2, 16, UInt.class);
    private SDOElementImpl rampTimeConstantEmergency = new SDOElementImpl("ramp_time_constant_emergency", 8, 2, 18, UInt.class);

    public MotorEL2521UserSettingsSDO() {
        super("el_2521_user_settings", 0x8001, EL2521UserSettingsSDOTransferObject.class, true, true, true);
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
