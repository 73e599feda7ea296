/*
 * Declares the object at index 0x6000 with one UInt element named mode and binds it to the
 * operating-parameters transfer object class.
 */
package de.melvelor.register.canopen.impl.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.absoluteencoder.api.sdo.K5868OperatingParametersSDOTransferObject;

/**
 * SDO definition for absolute encoder K5868 SDO operation parameter.
 *
 */
public class AbsEncK5868OperatingParametersSDO extends SDOImpl {

    /**
     * Across these files the third argument tracks the type: 2 for UInt, as here, 4 for UDInt, and
     * 1 for Bool and USInt.
     */
    private SDOElementImpl mode = new SDOElementImpl("mode", 0, 2, 0, UInt.class);

    public AbsEncK5868OperatingParametersSDO() {
        super("abs_enc_k5868_operating_parameters", 0x6000L, K5868OperatingParametersSDOTransferObject.class, true, true, false);
        super.addSDOElement(mode);
    }

}
