/*
 * Declares setters that load camera measurement filters, tolerances, clipping sizes, pattern
 * offsets and flags into an SDOTransferObject, with nothing read back.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 */
public interface CamMeasureSettingsSDOTransferObject extends SDOTransferObject {
    public void setFilterRadiusInside(int filterRadiusInside);

    public void setFilterRadiusOutside(int filterRadiusOutside);

    public void setFilterThreshold(int filterThreshold);

    public void setZoomTol(int zoomTol);

    public void setSyncTol(long syncTol);

    public void setClusterSize(int clusterSize);

    public void setClippingSizeX(long clippingSizeX);

    public void setClippingSizeY(long clippingSizeY);

    public void setPatternOffsetX(long patternOffsetX);

    public void setPatternOffsetY(long patternOffsetY);

    /**
     * Flags arrive as one long value, and the interface defines no meaning for its individual
     * bits.
     */
    public void setFlags(long flags);
}
