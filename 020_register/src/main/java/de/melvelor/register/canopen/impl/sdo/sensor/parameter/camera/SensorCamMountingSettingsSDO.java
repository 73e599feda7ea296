package de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamMountingSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * CamMountingSettings SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * cam_mounting_settings<br><br>
 * RW_RO<br><br>
 * 32882<br><br>
 * <p>
 * 1<br>
 * rotation<br>
 * 2<br>
 * UNSIGNED16
 * </p>
 */
public class SensorCamMountingSettingsSDO extends SDOImpl {

    /**
     * UInt is UNSIGNED16, hence size 2. It is the only entry, at subindex 1 and offset 0, so the
     * whole record is 2 bytes.
     */
    private SDOElementImpl rotation = new SDOElementImpl("rotation", 1, 2, 0, UInt.class);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorCamMountingSettingsSDO() {
        // 32882 is 0x8072, between cam_sensor_settings (0x8071) and cam_measure_settings (0x8073).
        super("cam_mounting_settings", 32882, CamMountingSettingsSDOTransferObject.class, true, true, true);

        super.addSDOElement(rotation);
    }
}
