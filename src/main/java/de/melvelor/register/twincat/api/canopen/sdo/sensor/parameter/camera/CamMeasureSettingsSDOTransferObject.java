/*
 * Write-side contract for one group of camera measurement values sent through an SDO transfer
 * object; only setters are declared, so values go into the object and nothing here reads them
 * back, while the transfer behaviour itself comes from SDOTransferObject.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * The parameters mix int and long types, and implementers must keep those exact signatures.
 */
public interface CamMeasureSettingsSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setFilterRadiusInside(int filterRadiusInside);

	/** setter */
	public void setFilterRadiusOutside(int filterRadiusOutside);

	/** setter */
	public void setFilterThreshold(int filterThreshold);

	/** setter */
	public void setZoomTol(int zoomTol);

	/** setter */
	public void setSyncTol(long syncTol);

	/** setter */
	public void setClusterSize(int clusterSize);

	/** setter */
	public void setClippingSizeX(long clippingSizeX);

	/** setter */
	public void setClippingSizeY(long clippingSizeY);

	/** setter */
	public void setPatternOffsetX(long patternOffsetX);

	/** setter */
	public void setPatternOffsetY(long patternOffsetY);

	/** setter */
	public void setFlags(long flags);
}
