/*
 * Write-side contract for the camera sensor settings block: image size, mirroring and rotation,
 * colour pattern, view size, flash setup, trigger and exposure timing, per-colour offset and gain,
 * gamma and brightness limits. Only setters are declared, so the object carries values inward and
 * exposes none of them back. The transfer mechanics come from SDOTransferObject, and each setter
 * just records one value for it. setRotation(int) also appears on the mounting and live-image
 * settings interfaces, so three separate objects carry a rotation value, and the shown code does
 * not tie them together.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CamSensorSettingsSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setWidth(int width);

	/** setter */
	public void setHeight(int height);

	/** setter */
	public void setMirror(int mirror);

	/** setter */
	public void setRotation(int rotation);

	/** setter */
	public void setRgbPattern(int rgbPattern);

	/** setter */
	public void setViewSizeHorizontal(long viewSizeHorizontal);

	/** setter */
	public void setViewSizeVertical(long viewSizeVertical);

	/** setter */
	public void setFlashType(int flashType);

	/** setter */
	public void setFlashNumber(int flashNumber);

	/** setter */
	public void setCamTrigDelay(long camTrigDelay);

	/** setter */
	public void setCamExpTime(long camExpTime);

	/** setter */
	public void setCamIntExpDelay(long camIntExpDelay);

	/** setter */
	public void setTrigTimeDarkFlash1(long trigTimeDarkFlash1);

	/** setter */
	public void setTrigTimeDarkFlash2(long trigTimeDarkFlash2);

	/** setter */
	public void setTrigTimeBrightFlash1(long trigTimeBrightFlash1);

	/** setter */
	public void setTrigTimeBrightFlash2(long trigTimeBrightFlash2);

	/** setter */
	public void setBrightnessGainFlash1(long brightnessGainFlash1);

	/** setter */
	public void setBrightnessGainFlash2(long brightnessGainFlash2);

	/** setter */
	public void setTrigLimit(int trigLimit);

	/** setter */
	public void setCamImgOffsR(short camImgOffsR);

	/** setter */
	public void setCamImgOffsG(short camImgOffsG);

	/** setter */
	public void setCamImgOffsB(short camImgOffsB);

	/** setter */
	public void setCamImgGainR(int camImgGainR);

	/** setter */
	public void setCamImgGainG(int camImgGainG);

	/** setter */
	public void setCamImgGainB(int camImgGainB);

	/** setter */
	public void setCamImgGamma(int camImgGamma);

	/** setter */
	public void setBrightnessMax(int brightnessMax);

	/** setter */
	public void setTrigDelay(long trigDelay);
}
