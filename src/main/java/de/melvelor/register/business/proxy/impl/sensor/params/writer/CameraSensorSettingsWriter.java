/*
 * Copies the persisted camera setup field by field into the camera sensor SDO object. This covers
 * image geometry and orientation, view size, flash type and count, and trigger and exposure
 * timings. It also covers per-flash brightness gain, per-channel colour offsets, gains and gamma,
 * and the brightness maximum. No value is converted or checked.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamSensorSettingsSDOTransferObject;
import de.melvelor.register.persistence.camerasetup.CameraSetup;

/**
 * Delegates parameterize calls to TFSDO objects for all settings connected to
 * the UI.
 *
 */
class CameraSensorSettingsWriter {
	public static void writeTransferObject(final CameraSetup cameraSetup,
			final CamSensorSettingsSDOTransferObject cameraSetupSDOTransferObject) {
		// The fake check guards the whole method, so in fake mode the transfer object keeps
		// whatever values it held.
		if (SensorFake.FAKE)
			return;

		cameraSetupSDOTransferObject.setWidth(cameraSetup.getWidth());
		cameraSetupSDOTransferObject.setHeight(cameraSetup.getHeight());
		cameraSetupSDOTransferObject.setMirror(cameraSetup.getMirror());
		cameraSetupSDOTransferObject.setRotation(cameraSetup.getRotation());
		cameraSetupSDOTransferObject.setRgbPattern(cameraSetup.getRgbPattern());

		// The view size is copied separately from width and height; both pairs are passed on as
		// given.
		cameraSetupSDOTransferObject.setViewSizeHorizontal(cameraSetup.getViewSizeHorizontal());
		cameraSetupSDOTransferObject.setViewSizeVertical(cameraSetup.getViewSizeVertical());

		cameraSetupSDOTransferObject.setFlashType(cameraSetup.getFlashType());
		cameraSetupSDOTransferObject.setFlashNumber(cameraSetup.getFlashNumbers());

		// Trigger and exposure timings are copied in whatever units CameraSetup returns them.
		cameraSetupSDOTransferObject.setCamTrigDelay(cameraSetup.getCameraTriggerDelay());
		cameraSetupSDOTransferObject.setCamExpTime(cameraSetup.getCameraExposureTime());
		cameraSetupSDOTransferObject.setCamIntExpDelay(cameraSetup.getCameraInternalExposureDelay());
		cameraSetupSDOTransferObject.setTrigTimeDarkFlash1(cameraSetup.getTriggerTimeDarkImageFlash1());
		cameraSetupSDOTransferObject.setTrigTimeDarkFlash2(cameraSetup.getTriggerTimeDarkImageFlash2());
		cameraSetupSDOTransferObject.setTrigTimeBrightFlash1(cameraSetup.getTriggerTimeBrightImageFlash1());
		cameraSetupSDOTransferObject.setTrigTimeBrightFlash2(cameraSetup.getTriggerTimeBrightImageFlash2());
		cameraSetupSDOTransferObject.setBrightnessGainFlash1(cameraSetup.getBrightnessGainFlash1());
		cameraSetupSDOTransferObject.setBrightnessGainFlash2(cameraSetup.getBrightnessGainFlash2());
		cameraSetupSDOTransferObject.setTrigLimit(cameraSetup.getTriggerLimit());
		cameraSetupSDOTransferObject.setTrigDelay(cameraSetup.getTriggerDelay());

		// Offsets, gains and gamma are set per colour channel, in red, green, blue order, each
		// from its matching getter.
		cameraSetupSDOTransferObject.setCamImgOffsR(cameraSetup.getImageOffsetRed());
		cameraSetupSDOTransferObject.setCamImgOffsG(cameraSetup.getImageOffsetGreen());
		cameraSetupSDOTransferObject.setCamImgOffsB(cameraSetup.getImageOffsetBlue());
		cameraSetupSDOTransferObject.setCamImgGainR(cameraSetup.getImageGainRed());
		cameraSetupSDOTransferObject.setCamImgGainG(cameraSetup.getImageGainGreen());
		cameraSetupSDOTransferObject.setCamImgGainB(cameraSetup.getImageGainBlue());
		cameraSetupSDOTransferObject.setCamImgGamma(cameraSetup.getImageGamma());

		// Copied like the rest; nothing here limits it against the gains set above.
		cameraSetupSDOTransferObject.setBrightnessMax(cameraSetup.getBrightnessMax());
	}
}
