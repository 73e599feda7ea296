package de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.LiveImageSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * Live-image-settings SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * live_image_settings<br><br>
 * RW_RO<br><br>
 * 32816<br><br>
 * <p>
 * 1<br>
 * scale_factor_0<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 2<br>
 * scale_factor_1<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 3<br>
 * rotation<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 4<br>
 * image_format<br>
 * 2<br>
 * UNSIGNED16
 * </p>
 */
public class SensorLiveImageSettingsSDO extends SDOImpl {

    /**
     * The first integer of the scale factor (scale factor 0)
     */
    private SDOElementImpl scaleFactor0 = new SDOElementImpl("scale_factor_0", 1, 2, 0, UInt.class);
    /**
     * The second integer of the scale factor (scale factor 1)
     */
    private SDOElementImpl scaleFactor1 = new SDOElementImpl("scale_factor_1", 2, 2, 2, UInt.class);
    /**
     * Rotation of the live image
     * \verbatim
     * 0 no rotation
     * 1 rotate clock wise
     * 2 rotate anticlockwise
     * 3 rotate 180°
     * \endverbatim
     */
    private SDOElementImpl rotation = new SDOElementImpl("rotation", 3, 2, 4, UInt.class);
    /**
     * Selection of the image format
     * \verbatim
     * 0 colour image, bit 0: output is converted to grey, bit 1: output is down sampled to 8bit (for 24bit max 72bit are sent +1 additional byte)
     * 1 gray scale image, bit 0: output is converted to grey, bit 1: output is down sampled to 8bit (for 16bit max 24bit are sent +1 additional byte)
     * \endverbatim
     */
    private SDOElementImpl imageFormat = new SDOElementImpl("image_format", 4, 2, 6, UInt.class);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorLiveImageSettingsSDO() {
        // 32816 is 0x8030. Four 2-byte UInt values at offsets 0, 2, 4 and 6 make an 8-byte record.
        super("live_image_settings", 32816, LiveImageSettingsSDOTransferObject.class, true, true, true);

        // scale_factor_0 and scale_factor_1 are separate 16-bit values, each 0 to 65535, at
        // subindices 1 and 2.
        super.addSDOElement(scaleFactor0);
        super.addSDOElement(scaleFactor1);
        // rotation and image_format are selection codes stored as UNSIGNED16. Only 0 to 3 are
        // listed for rotation and only 0 to 1 for image_format.
        super.addSDOElement(rotation);
        super.addSDOElement(imageFormat);
    }
}
