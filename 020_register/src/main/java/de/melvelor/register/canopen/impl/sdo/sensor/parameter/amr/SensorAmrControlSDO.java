package de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrControlSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * Calipers-AMR-Control SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * amr_control<br><br>
 * RW_RO<br><br>
 * 32832<br><br>
 * <p>
 * 1<br>
 * amr_type<br>
 * 2<br>
 * UNSIGNED16
 * </p>
 */
public class SensorAmrControlSDO extends SDOImpl {

    /**
     * Tag type of a variable or mark
     */
    private SDOElementImpl amrType = new SDOElementImpl("amr_type", 1, 2, 0, UInt.class);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorAmrControlSDO() {
        // 32832 is 0x8040, the lowest of the AMR indices. amr_type sits at subindex 1 even though
        // it is the only entry, so the object is a one-entry record. Its 2-byte UInt matches
        // UNSIGNED16.
        super("amr_control", 32832, AmrControlSDOTransferObject.class, true, true, true);

        super.addSDOElement(amrType);
    }
}
