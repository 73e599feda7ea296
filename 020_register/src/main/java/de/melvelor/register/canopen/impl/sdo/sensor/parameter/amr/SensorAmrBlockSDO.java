package de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrBlockSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * Calipers-AMR-Block SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * amr_block<br><br>
 * RW_RO<br><br>
 * 32833<br><br>
 * <p>
 * 1<br>
 * amr_block_pre_size_y<br>
 * 4<br>
 * SIGNED32<br><br>
 * 2<br>
 * amr_block_post_size_y<br>
 * 4<br>
 * SIGNED32<br><br>
 * 3<br>
 * amr_block_tol_y<br>
 * 4<br>
 * SIGNED32<br><br>
 * 4<br>
 * amr_to_first_mark_y<br>
 * 4<br>
 * SIGNED32
 * </p>
 */
public class SensorAmrBlockSDO extends SDOImpl {

    /**
     * The fourth argument is the byte offset in the packed record. Each offset is the previous
     * offset plus the previous size, giving 0, 4, 8 and 12 for four 4-byte values and 16 bytes in
     * all. Resizing one element shifts every later offset.
     */
    private SDOElementImpl blockPreSizeY = new SDOElementImpl("amr_block_pre_size_y", 1, 4, 0, DInt.class);
    private SDOElementImpl blockPostSizeY = new SDOElementImpl("amr_block_post_size_y", 2, 4, 4, DInt.class);
    private SDOElementImpl blockTolY = new SDOElementImpl("amr_block_tol_y", 3, 4, 8, DInt.class);
    private SDOElementImpl amrToFirstMarkY = new SDOElementImpl("amr_to_first_mark_y", 4, 4, 12, DInt.class);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorAmrBlockSDO() {
        // 32833 is 0x8041, between amr_control (0x8040) and amr_block_size_y (0x8042).
        super("amr_block", 32833, AmrBlockSDOTransferObject.class, true, true, true);

        // Field initialisers run only after super(...) returns, so the elements are registered
        // here in the constructor body rather than by the base constructor.
        super.addSDOElement(blockPreSizeY);
        super.addSDOElement(blockPostSizeY);
        super.addSDOElement(blockTolY);
        super.addSDOElement(amrToFirstMarkY);
    }
}
