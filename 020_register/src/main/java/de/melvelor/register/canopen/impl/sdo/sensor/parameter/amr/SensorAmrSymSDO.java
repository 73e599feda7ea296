package de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrSymSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * Calipers-AMR-Sym SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * amr_sym<br><br>
 * RW_RO<br><br>
 * 32835<br><br>
 * <p>
 * 1<br>
 * amr_sym_distance_y<br>
 * 4<br>
 * SIGNED32
 * </p>
 */
public class SensorAmrSymSDO extends SDOImpl {

    /**
     * Subindex 1, 4 bytes at offset 0. DInt is the 32-bit signed type, so the distance may be
     * negative, from -2147483648 to 2147483647.
     */
    private SDOElementImpl symDistanceY = new SDOElementImpl("amr_sym_distance_y", 1, 4, 0, DInt.class);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorAmrSymSDO() {
        // 32835 is 0x8043, the last of the consecutive AMR indices 0x8040 to 0x8043.
        super("amr_sym", 32835, AmrSymSDOTransferObject.class, true, true, true);

        super.addSDOElement(symDistanceY);
    }
}
