/*
 * Declares the object at index 0x6002 with one UDInt element named total_range, bound to the
 * total-measuring-range transfer object class.
 */
package de.melvelor.register.canopen.impl.sdo.absenc;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;
import de.melvelor.register.machine.component.absoluteencoder.api.sdo.K5868TotalMeasuringRangeSDOTransferObject;

/**
 * SDO definition for absolute encoder K5868 SDO total measurement range.
 *
 */
public class AbsEncK5868TotalMeasuringRangeSDO extends SDOImpl {

    private SDOElementImpl totalRange = new SDOElementImpl("total_range", 0, 4, 0, UDInt.class);

    public AbsEncK5868TotalMeasuringRangeSDO() {
        super("abs_enc_k5868_total_measuring_range", 0x6002L, K5868TotalMeasuringRangeSDOTransferObject.class, true, true, false);
        // Every K5868 definition passes the same three booleans, true, true and false; only the
        // EL2521 user-settings object passes true as the last one.
        super.addSDOElement(totalRange);
    }

}
