/*
 * Declares the object at index 0x1010 with one UDInt element, bound to the store-parameters
 * transfer object class.
 */
package de.melvelor.register.canopen.impl.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.absoluteencoder.api.sdo.K5868StoreParametersSDOTransferObject;

/**
 * SDO definition for absolute encoder K5868 SDO store parameters.
 *
 */
public class AbsEncK5868StoreParametersSDO extends SDOImpl {

    /**
     * Unlike the 0x6000 to 0x6003 objects, whose single element passes 0 as the second argument,
     * this one passes 1.
     */
    private SDOElementImpl saveAllParameters = new SDOElementImpl("save_all_parameters", 1, 4, 0, UDInt.class);

    public AbsEncK5868StoreParametersSDO() {
        super("abs_enc_k5868_store_parameters", 0x1010L, K5868StoreParametersSDOTransferObject.class, true, true, false);
        super.addSDOElement(saveAllParameters);
    }

}
