/*
 * Holds the cylinder-spindle setting and the distance to the next unit in millimetres, both set by
 * PreventConfigParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

public interface PreventConfigParametersTransferObject {

	public void setRegisterAdjustmentSystemCylinderSpindle(short registerAdjustmentSystemCylinderSpindle);

	public void setWebLengthToNextUnitMm(int webLengthToNextUnitMm);
}
