/*
 * Setters for camera measurement filtering, tolerances, clustering, clipping, pattern offsets and
 * flags.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface CameraMeasurementTransferObject {

    void setFilterRadiusInside(int filterRadiusInside);

    void setFilterRadiusOutside(int filterRadiusOutside);

    void setFilterThreshold(int filterThreshold);

    void setZoomTolerance(int zoomTolerance);

    /**
     * Sync tolerance, clipping sizes, pattern offsets and flags take long; the other setters take
     * int.
     */
    void setSyncTolerance(long syncTolerance);

    void setClusterSize(int clusterSize);

    void setClippingSizeX(long clippingSizeX);

    void setClippingSizeY(long clippingSizeY);

    void setPatternOffsetX(long patternOffsetX);

    void setPatternOffsetY(long patternOffsetY);

    void setFlags(long flags);

}
