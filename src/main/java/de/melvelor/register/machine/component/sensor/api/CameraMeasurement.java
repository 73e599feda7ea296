/*
 * Carries camera measurement parameters in final fields set in one constructor call: inner and
 * outer filter radii, a filter threshold, a zoom tolerance, a sync tolerance, a cluster size, X
 * and Y pattern offsets and a flags word. Nothing is checked or converted, and each getter returns
 * its constructor argument unchanged.
 */
package de.melvelor.register.machine.component.sensor.api;

public class CameraMeasurement {
	private final int filterRadiusInside;
	private final int filterRadiusOutside;
	private final int filterThreshold;
	private final int zoomTolerance;
	/**
	 * This field and the two pattern offsets are longs read through getters whose names add
	 * Micrometer; the stored value is not scaled on the way out.
	 */
	private final long syncTolerance;
	private final int clusterSize;
	private final long patternOffsetX;
	private final long patternOffsetY;
	/**
	 * Passed through as one long; no bit in it is decoded here.
	 */
	private final long flags;
	
	public CameraMeasurement(int filterRadiusInside, int filterRadiusOutside,
			int filterThreshold, int zoomTolerance, long syncTolerance,
			int clusterSize, long patternOffsetX, long patternOffsetY,
			long flags) {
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

	public long getFlags() {
		return flags;
	}
	
}
