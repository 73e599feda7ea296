package de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrBlockSizeYSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * Calipers-AMR-BlockSizeY SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * amr_block_size_y<br><br>
 * RW_RO<br><br>
 * 32834<br><br>
 * <p>
 * 0<br>
 * amr_block_size_y<br>
 * 4<br>
 * SIGNED32
 * </p>
 */
public class SensorAmrBlockSizeYSDO extends SDOImpl {

    /**
     * amr_block_size_y<br><br>
     * SIGNED32
     */
    private SDOElementImpl amrBlockSizeY = new SDOElementImpl("amr_block_size_y", 0, 4, 0, DInt.class, true, 7);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorAmrBlockSizeYSDO() {
        // 32834 is 0x8042. Unlike the neighbouring objects, its single value sits at subindex 0,
        // the CANopen place for a plain variable. Its element also takes two further arguments
        // that the other elements here leave out.
        super("amr_block_size_y", 32834, AmrBlockSizeYSDOTransferObject.class, true, true, true);

        // The record is one 4-byte DInt at offset 0.
        super.addSDOElement(amrBlockSizeY);
    }
}
