/*
 * Copies each camera setup value one to one into the camera setup transfer object. This covers
 * image size, mirror and rotation, colour pattern, view size, flash and trigger timing,
 * per-channel offsets and gains, gamma and maximum brightness. No value is converted, clamped or
 * checked here. A null camera setup throws NullPointerException at the first getter, before any
 * field is written.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.CameraSetup;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.CameraSetupTransferObject;

public class CameraSetupWriter {

	public static void writeCameraTransferObject(
			CameraSetup cameraSetup,
			CameraSetupTransferObject cameraSetupTransferObject
			) {
		cameraSetupTransferObject.setWidth(cameraSetup.getWidth());
		cameraSetupTransferObject.setHeight(cameraSetup.getHeight());
		cameraSetupTransferObject.setMirror(cameraSetup.getMirror());
		cameraSetupTransferObject.setRotation(cameraSetup.getRotation());
		cameraSetupTransferObject.setRgbPattern(cameraSetup.getRgbPattern());
		cameraSetupTransferObject.setViewSizeHorizontal(cameraSetup.getViewSizeHorizontal());
		cameraSetupTransferObject.setViewSizeVertical(cameraSetup.getViewSizeVertical());
		cameraSetupTransferObject.setFlashType(cameraSetup.getFlashType());
		// The plural getter feeds the singular setter; the value is passed as returned.
		cameraSetupTransferObject.setFlashNumber(cameraSetup.getFlashNumbers());
		cameraSetupTransferObject.setCameraTriggerDelay(cameraSetup.getCameraTriggerDelay());
		cameraSetupTransferObject.setCameraExposureTime(cameraSetup.getCameraExposureTime());
		cameraSetupTransferObject.setCameraInternalExposureDelay(cameraSetup.getCameraInternalExposureDelay());
		// Dark and bright image trigger times are kept separately for each of the two flashes, and
		// so are the brightness gains that follow.
		cameraSetupTransferObject.setTriggerTimeDarkImageFlash1(cameraSetup.getTriggerTimeDarkImageFlash1());
		cameraSetupTransferObject.setTriggerTimeDarkImageFlash2(cameraSetup.getTriggerTimeDarkImageFlash2());
		cameraSetupTransferObject.setTriggerTimeBrightImageFlash1(cameraSetup.getTriggerTimeBrightImageFlash1());
		cameraSetupTransferObject.setTriggerTimeBrightImageFlash2(cameraSetup.getTriggerTimeBrightImageFlash2());
		cameraSetupTransferObject.setBrightnessGainFlash1(cameraSetup.getBrightnessGainFlash1());
		cameraSetupTransferObject.setBrightnessGainFlash2(cameraSetup.getBrightnessGainFlash2());
		cameraSetupTransferObject.setTriggerLimit(cameraSetup.getTriggerLimit());
		cameraSetupTransferObject.setTriggerDelay(cameraSetup.getTriggerDelay());
		// Offsets and gains are set per colour channel, in red, green, blue order.
		cameraSetupTransferObject.setImageOffsetRed(cameraSetup.getImageOffsetRed());
		cameraSetupTransferObject.setImageOffsetGreen(cameraSetup.getImageOffsetGreen());
		cameraSetupTransferObject.setImageOffsetBlue(cameraSetup.getImageOffsetBlue());
		cameraSetupTransferObject.setImageGainRed(cameraSetup.getImageGainRed());
		cameraSetupTransferObject.setImageGainGreen(cameraSetup.getImageGainGreen());
		cameraSetupTransferObject.setImageGainBlue(cameraSetup.getImageGainBlue());
		cameraSetupTransferObject.setImageGamma(cameraSetup.getImageGamma());
		cameraSetupTransferObject.setBrightnessMax(cameraSetup.getBrightnessMax());
	}

}
