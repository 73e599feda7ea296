/*
 * Immutable bundle of camera measurement settings: inner and outer filter radii, filter threshold,
 * zoom and sync tolerances, cluster size, an X/Y pattern offset and a flag word. Each value is
 * stored exactly as passed, with no range or sign check.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public class CameraMeasurement {
    private final int filterRadiusInside;
    private final int filterRadiusOutside;
    private final int filterThreshold;
    private final int zoomTolerance;
    /**
     * This tolerance, the two pattern offsets and the flags are held as long; the other values are
     * int.
     */
    private final long syncTolerance;
    private final int clusterSize;
    private final long patternOffsetX;
    private final long patternOffsetY;
    private final long flags;

    public CameraMeasurement(int filterRadiusInside, int filterRadiusOutside, int filterThreshold, int zoomTolerance, long syncTolerance, int clusterSize, long patternOffsetX, long patternOffsetY, long flags) {
        this.filterRadiusInside = filterRadiusInside;
        this.filterRadiusOutside = filterRadiusOutside;
        this.filterThreshold = filterThreshold;
        this.zoomTolerance = zoomTolerance;
        this.syncTolerance = syncTolerance;
        this.clusterSize = clusterSize;
        this.patternOffsetX = patternOffsetX;
        this.patternOffsetY = patternOffsetY;
        this.flags = flags;
    }

    public int getFilterRadiusInside() {
        return filterRadiusInside;
    }

    public int getFilterRadiusOutside() {
        return filterRadiusOutside;
    }

    public int getFilterThreshold() {
        return filterThreshold;
    }

    public int getZoomTolerance() {
        return zoomTolerance;
    }

    /**
     * The getter name adds a micrometre unit that the field and parameter names lack; the value is
     * returned unchanged, with no conversion.
     */
    public long getSyncToleranceMicrometer() {
        return syncTolerance;
    }

    public int getClusterSize() {
        return clusterSize;
    }

    public long getPatternOffsetXMicrometer() {
        return patternOffsetX;
    }

    public long getPatternOffsetYMicrometer() {
        return patternOffsetY;
    }

    /**
     * Returned as the raw word; no individual flag bit is interpreted here.
     */
    public long getFlags() {
        return flags;
    }
}
