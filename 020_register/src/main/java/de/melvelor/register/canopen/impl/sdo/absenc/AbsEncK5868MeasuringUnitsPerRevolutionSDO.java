/*
 * Declares the object at index 0x6001 with one UDInt element and binds it to the K5868
 * measuring-units transfer object class.
 */
package de.melvelor.register.canopen.impl.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.absoluteencoder.api.sdo.K5868MeasuringUnitsPerRevolutionSDOTransferObject;

/**
 * SDO definition for absolute encoder K5868 SDO measurement steps per revolution.
 *
 */
public class AbsEncK5868MeasuringUnitsPerRevolutionSDO extends SDOImpl {

    private SDOElementImpl singleRange = new SDOElementImpl("single_range", 0, 4, 0, UDInt.class);

    public AbsEncK5868MeasuringUnitsPerRevolutionSDO() {
        super("abs_enc_k5868_measuring_units_per_revolution", 0x6001L, K5868MeasuringUnitsPerRevolutionSDOTransferObject.class, true, true, false);
        // Elements are added in the constructor body because field initializers run only after
        // super(...) returns, so singleRange would still be null if passed to the super call.
        super.addSDOElement(singleRange);
    }

}
