/*
 * Declares the object at index 0x6003 holding one UDInt element, bound to the preset-value
 * transfer object class.
 */
package de.melvelor.register.canopen.impl.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.absoluteencoder.api.sdo.K5868PresetValueSDOTransferObject;

/**
 * SDO definition for absolute encoder K5868 SDO preset value.
 *
 */
public class AbsEncK5868PresetValueSDO extends SDOImpl {

    /**
     * The fourth argument is 0 because this is the sole element and nothing precedes it, unlike
     * the multi-element EL2521 objects, whose fourth arguments accumulate.
     */
    private SDOElementImpl presetValue = new SDOElementImpl("preset_value", 0, 4, 0, UDInt.class);

    public AbsEncK5868PresetValueSDO() {
        super("abs_enc_k5868_preset_value", 0x6003L, K5868PresetValueSDOTransferObject.class, true, true, false);
        super.addSDOElement(presetValue);
    }

}
