/*
 * Write-only mark definition: shape, alignment, X and Y sizes, reference size and gap size, all
 * passed as int.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface MarkDefSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setMarkShape(int markShape);

	/** setter */
	public void setMarkAlign(int markAlign);

	/** setter */
	public void setMarkSizeX(int markSizeX);

	/** setter */
	public void setMarkSizeY(int markSizeY);

	/** setter */
	public void setMarkRefSizeY(int markRefSizeY);

	/** setter */
	public void setMarkGapSizeY(int markGapSizeY);
}
