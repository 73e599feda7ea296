package de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.twincat.types.Int;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamSensorSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * CamSensorSettings SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * cam_sensor_settings<br><br>
 * RW_RO<br><br>
 * 32881<br><br>
 * <p>
 * 1<br>
 * width<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 2<br>
 * height<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 3<br>
 * mirror<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 4<br>
 * rotation<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 5<br>
 * rgb_pattern<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 6<br>
 * view_size_horizontal<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 7<br>
 * view_size_vertical<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 8<br>
 * flash_type<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 9<br>
 * flash_number<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 10<br>
 * cam_trig_delay<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 11<br>
 * cam_exp_time<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 12<br>
 * cam_int_exp_delay<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 13<br>
 * trig_time_dark_flash_1<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 14<br>
 * trig_time_dark_flash_2<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 15<br>
 * trig_time_bright_flash_1<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 16<br>
 * trig_time_bright_flash_2<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 17<br>
 * brightness_gain_flash_1<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 18<br>
 * brightness_gain_flash_2<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 19<br>
 * trig_limit<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 20<br>
 * cam_img_offs_r<br>
 * 2<br>
 * SIGNED16<br><br>
 * 21<br>
 * cam_img_offs_g<br>
 * 2<br>
 * SIGNED16<br><br>
 * 22<br>
 * cam_img_offs_b<br>
 * 2<br>
 * SIGNED16<br><br>
 * 23<br>
 * cam_img_gain_r<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 24<br>
 * cam_img_gain_g<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 25<br>
 * cam_img_gain_b<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 26<br>
 * cam_img_gamma<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 27<br>
 * brightness_max<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 28<br>
 * trig_delay<br>
 * 4<br>
 * UNSIGNED32
 * </p>
 */
public class SensorCamSensorSettingsSDO extends SDOImpl {

    /**
     * Camera resolution width
     */
    private SDOElementImpl width = new SDOElementImpl("width", 1, 2, 0, UInt.class);
    /**
     * Camera resolution height
     */
    private SDOElementImpl height = new SDOElementImpl("height", 2, 2, 2, UInt.class);
    /**
     * Mirror image mode
     */
    private SDOElementImpl mirror = new SDOElementImpl("mirror", 3, 2, 4, UInt.class);
    /**
     * Rotate image mode
     */
    private SDOElementImpl rotation = new SDOElementImpl("rotation", 4, 2, 6, UInt.class);
    /**
     * Rgb pattern (for colour sensors),
     * \verbatim
     * 0 RGRG
     *   GBGB
     *
     * 1 GRGR
     *   BGBG
     *
     * 2 GBGB
     *   RGRG
     *
     * 3 BGBG
     *   GRGR
     * \endverbatim
     */
    private SDOElementImpl rgbPattern = new SDOElementImpl("rgb_pattern", 5, 2, 8, UInt.class);
    /**
     * Horizontal size of the view (measured at the nominal object position) [µm],
     * example: view_size_horizontal = 5000 means the camera can see a horizontal area of 5 mm
     */
    private SDOElementImpl viewSizeHorizontal = new SDOElementImpl("view_size_horizontal", 6, 4, 10, UDInt.class);
    /**
     * Vertical size of the view (measured at the nominal object position) [µm],
     * example: view_size_vertical = 5000 means the camera can see a vertical area of 5 mm
     */
    private SDOElementImpl viewSizeVertical = new SDOElementImpl("view_size_vertical", 7, 4, 14, UDInt.class);
    /**
     * Selection of the flashing method,
     * \verbatim
     * 0 static
     * 1 dynamic
     * \endverbatim
     */
    private SDOElementImpl flashType = new SDOElementImpl("flash_type", 8, 2, 18, UInt.class);
    /**
     * Flashing method of the bright LED pulses,
     * \verbatim
     * 0 every second frame
     * 1 dynamic
     * \endverbatim
     */
    private SDOElementImpl flashNumber = new SDOElementImpl("flash_number", 9, 2, 20, UInt.class);
    /**
     * Trigger delay for the bright exposure (measured from the rising edge of the aperture signal) [µs],
     * Example: cam_trig_delay = 1000 means that the camera starts taking the picture 1000 µs after the rising edge of the aperture signal
     */
    private SDOElementImpl camTrigDelay = new SDOElementImpl("cam_trig_delay", 10, 4, 22, UDInt.class);
    /**
     * Exposure time [20µs] [dec]
     */
    private SDOElementImpl camExpTime = new SDOElementImpl("cam_exp_time", 11, 4, 26, UDInt.class);
    /**
     * Delay between the two exposures [µs],
     * example: cam_int_exp_delay = 1000 means that the two exposures are taken with 1000µs delay
     */
    private SDOElementImpl camIntExpDelay = new SDOElementImpl("cam_int_exp_delay", 12, 4, 30, UDInt.class);
    /**
     * Duration of the first dark exposure of the dynamic flashing method [µs]
     */
    private SDOElementImpl trigTimeDarkFlash1 = new SDOElementImpl("trig_time_dark_flash_1", 13, 4, 34, UDInt.class);
    /**
     * Duration of the second dark exposure of the dynamic flashing method [µs]
     */
    private SDOElementImpl trigTimeDarkFlash2 = new SDOElementImpl("trig_time_dark_flash_2", 14, 4, 38, UDInt.class);
    /**
     * Duration of the first bright exposure of the dynamic flashing method [µs]
     */
    private SDOElementImpl trigTimeBrightFlash1 = new SDOElementImpl("trig_time_bright_flash_1", 15, 4, 42, UDInt.class);
    /**
     * Duration of the second bright exposure of the dynamic flashing method [µs]
     */
    private SDOElementImpl trigTimeBrightFlash2 = new SDOElementImpl("trig_time_bright_flash_2", 16, 4, 46, UDInt.class);
    /**
     * Gain for the bright camera image in the dynamic flashing method [relative value]
     */
    private SDOElementImpl brightnessGainFlash1 = new SDOElementImpl("brightness_gain_flash_1", 17, 4, 50, UDInt.class);
    /**
     * Gain for the dark camera image in the dynamic flashing method [relative value]
     */
    private SDOElementImpl brightnessGainFlash2 = new SDOElementImpl("brightness_gain_flash_2", 18, 4, 54, UDInt.class);
    /**
     * Gain corresponding to the intensity value [relative value]
     */
    private SDOElementImpl trigLimit = new SDOElementImpl("trig_limit", 19, 2, 58, UInt.class);
    /**
     * Two's complement of the R component of the camera image offset in 12 bit resolution
     */
    private SDOElementImpl camImgOffsR = new SDOElementImpl("cam_img_offs_r", 20, 2, 60, Int.class);
    /**
     * Two's complement of the G component of the camera image offset in 12 bit resolution
     */
    private SDOElementImpl camImgOffsG = new SDOElementImpl("cam_img_offs_g", 21, 2, 62, Int.class);
    /**
     * Two's complement of the B component of the camera image offset in 12 bit resolution
     */
    private SDOElementImpl camImgOffsB = new SDOElementImpl("cam_img_offs_b", 22, 2, 64, Int.class);
    /**
     * R component of the camera image gain in 12 bit resolution
     */
    private SDOElementImpl camImgGainR = new SDOElementImpl("cam_img_gain_r", 23, 2, 66, UInt.class);
    /**
     * G component of the camera image gain in 12 bit resolution
     */
    private SDOElementImpl camImgGainG = new SDOElementImpl("cam_img_gain_g", 24, 2, 68, UInt.class);
    /**
     * B component of the camera image gain in 12 bit resolution
     */
    private SDOElementImpl camImgGainB = new SDOElementImpl("cam_img_gain_b", 25, 2, 70, UInt.class);
    /**
     * Gamma of the camera image
     */
    private SDOElementImpl camImgGamma = new SDOElementImpl("cam_img_gamma", 26, 2, 72, UInt.class);
    /**
     * Upper limit for brightness for automatic gain adjustment in the dynamic method
     */
    private SDOElementImpl brightnessMax = new SDOElementImpl("brightness_max", 27, 2, 74, UInt.class);
    /**
     * Trigger delay after aperture signal [µs]
     */
    private SDOElementImpl trigDelay = new SDOElementImpl("trig_delay", 28, 4, 76, UDInt.class);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorCamSensorSettingsSDO() {
        // 32881 is 0x8071. The 28 elements are packed back to back, 2-byte UInt or Int values and
        // 4-byte UDInt values, with each offset the running sum of the sizes before it. For
        // example, rgb_pattern at 8 plus 2 bytes puts view_size_horizontal at 10. The last
        // element, trig_delay, ends at 76 + 4 = 80 bytes.
        super("cam_sensor_settings", 32881, CamSensorSettingsSDOTransferObject.class, true, true, true);

        // Each type must agree with its size: UInt and Int are 16 bits, UDInt is 32 bits. Changing
        // a width without changing its size and every later offset would misplace all following
        // values. Elements are added in subindex order 1 to 28.
        super.addSDOElement(width);
        super.addSDOElement(height);
        super.addSDOElement(mirror);
        super.addSDOElement(rotation);
        // rgb_pattern takes only the codes 0 to 3, one per pixel layout listed on the field.
        super.addSDOElement(rgbPattern);
        super.addSDOElement(viewSizeHorizontal);
        super.addSDOElement(viewSizeVertical);
        // flash_type 1 selects the dynamic method. The trig_time and brightness_gain values added
        // below are described as applying to that method.
        super.addSDOElement(flashType);
        super.addSDOElement(flashNumber);
        // cam_trig_delay (subindex 10) and trig_delay (subindex 28) are two separate delays, both
        // in µs after the aperture signal.
        super.addSDOElement(camTrigDelay);
        // cam_exp_time counts in steps of 20 µs: a value of 50 means 50 × 20 = 1000 µs of
        // exposure.
        super.addSDOElement(camExpTime);
        super.addSDOElement(camIntExpDelay);
        super.addSDOElement(trigTimeDarkFlash1);
        super.addSDOElement(trigTimeDarkFlash2);
        super.addSDOElement(trigTimeBrightFlash1);
        super.addSDOElement(trigTimeBrightFlash2);
        super.addSDOElement(brightnessGainFlash1);
        super.addSDOElement(brightnessGainFlash2);
        // trig_limit is a 2-byte UInt at offset 58, directly after the 4-byte brightness gains
        // that end there.
        super.addSDOElement(trigLimit);
        // The three offsets use Int, the only signed elements in this record. Two's complement in
        // 12 bits gives -2048 to 2047, which fits in the 16-bit field.
        super.addSDOElement(camImgOffsR);
        super.addSDOElement(camImgOffsG);
        super.addSDOElement(camImgOffsB);
        // The gains are unsigned, so 12 bits gives 0 to 4095 inside the 16-bit field.
        super.addSDOElement(camImgGainR);
        super.addSDOElement(camImgGainG);
        super.addSDOElement(camImgGainB);
        super.addSDOElement(camImgGamma);
        super.addSDOElement(brightnessMax);
        super.addSDOElement(trigDelay);
    }
}
