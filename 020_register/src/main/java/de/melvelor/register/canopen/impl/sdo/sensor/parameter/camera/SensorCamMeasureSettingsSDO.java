package de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamMeasureSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

/**
 * CamMeasureSettings SDO object. It combines both
 * a writable and a readable SDO within one class.
 * <br><br>
 * cam_measure_settings<br><br>
 * RW_RO<br><br>
 * 32883<br><br>
 * <p>
 * 1<br>
 * filter_radius_inside<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 2<br>
 * filter_radius_outside<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 3<br>
 * filter_threshold<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 4<br>
 * zoom_tol<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 5<br>
 * sync_tol<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 6<br>
 * cluster_size<br>
 * 2<br>
 * UNSIGNED16<br><br>
 * 7<br>
 * clipping_size_x<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 8<br>
 * clipping_size_y<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 9<br>
 * pattern_offset_x<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 10<br>
 * pattern_offset_y<br>
 * 4<br>
 * UNSIGNED32<br><br>
 * 11<br>
 * flags<br>
 * 4<br>
 * UNSIGNED32
 * </p>
 */
public class SensorCamMeasureSettingsSDO extends SDOImpl {

    /**
     * Filter radius for the inner circle [px]
     */
    private SDOElementImpl filterRadiusInside = new SDOElementImpl("filter_radius_inside", 1, 2, 0, UInt.class);
    /**
     * Filter radius for the outer circle [px]
     */
    private SDOElementImpl filterRadiusOutside = new SDOElementImpl("filter_radius_outside", 2, 2, 2, UInt.class);
    /**
     * Filter threshold [relative value]
     */
    private SDOElementImpl filterThreshold = new SDOElementImpl("filter_threshold", 3, 2, 4, UInt.class);
    /**
     * Zoom tolerance, the value is used as |1-zoom| < zoom_tol [relative value]
     */
    private SDOElementImpl zoomTol = new SDOElementImpl("zoom_tol", 4, 2, 6, UInt.class);
    /**
     * Synchronisation tolerance, synchronisation is accepted if the difference in one direction is smaller than this value [px]
     */
    private SDOElementImpl syncTol = new SDOElementImpl("sync_tol", 5, 4, 8, UDInt.class);
    /**
     * Cluster rejection settings,
     * clusters with a cluster size smaller than this value will be removed from the image for synchronisation [px]
     */
    private SDOElementImpl clusterSize = new SDOElementImpl("cluster_size", 6, 2, 12, UInt.class);
    /**
     * Clipping size (x), sets the remaining area after clipping around the given pattern/frame [px]
     */
    private SDOElementImpl clippingSizeX = new SDOElementImpl("clipping_size_x", 7, 4, 14, UDInt.class);
    /**
     * Clipping size (y), sets the remaining area after clipping around the given pattern/frame [px]
     */
    private SDOElementImpl clippingSizeY = new SDOElementImpl("clipping_size_y", 8, 4, 18, UDInt.class);
    /**
     * x-coordinate shift of the pattern from the top left corner of the frame [px],
     * a value of 0 means the pattern fits exactly to the frame
     */
    private SDOElementImpl patternOffsetX = new SDOElementImpl("pattern_offset_x", 9, 4, 22, UDInt.class);
    /**
     * y-coordinate shift of the pattern from the top left corner of the frame [px],
     * a value of 0 means the pattern fits exactly to the frame
     */
    private SDOElementImpl patternOffsetY = new SDOElementImpl("pattern_offset_y", 10, 4, 26, UDInt.class);
    /**
     * Flag settings for device
     * bit 0: enable_sync
     */
    private SDOElementImpl flags = new SDOElementImpl("flags", 11, 4, 30, UDInt.class);

    /*
     * =================================================================================================================
     * Constructor
     * -----------------------------------------------------------------------------------------------------------------
     */

    public SensorCamMeasureSettingsSDO() {
        // 32883 is 0x8073. The record is packed with no alignment padding: offsets run 0, 2, 4 and
        // 6, then sync_tol's 4 bytes at 8, cluster_size at 12 and clipping_size_x at 14. This
        // means 4-byte values also start at offsets not divisible by 4. The last element, flags,
        // ends at 30 + 4 = 34 bytes.
        super("cam_measure_settings", 32883, CamMeasureSettingsSDOTransferObject.class, true, true, true);

        // Elements are added in ascending subindex order 1 to 11, which is also ascending offset
        // order. Inserting a value means renumbering later subindices and shifting later offsets
        // by its size. For example, a new 2-byte value after cluster_size moves clipping_size_x
        // from 14 to 16.
        super.addSDOElement(filterRadiusInside);
        super.addSDOElement(filterRadiusOutside);
        super.addSDOElement(filterThreshold);
        super.addSDOElement(zoomTol);
        // sync_tol is the only 4-byte value among the filter and tolerance settings; it is UDInt,
        // while its neighbours are 2-byte UInt.
        super.addSDOElement(syncTol);
        super.addSDOElement(clusterSize);
        super.addSDOElement(clippingSizeX);
        super.addSDOElement(clippingSizeY);
        super.addSDOElement(patternOffsetX);
        super.addSDOElement(patternOffsetY);
        // Only bit 0 (enable_sync) of flags is described. flags = 1 sets it and leaves all other
        // bits clear.
        super.addSDOElement(flags);
    }
}
