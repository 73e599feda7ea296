/*
 * Copies the persisted camera setup into the camera sensor SDO object one value at a time, and
 * does nothing when hardware is faked. The values fall into groups: image geometry and
 * orientation, flash type and count, and camera trigger and exposure timing. Further groups are
 * the dark and bright image trigger times per flash, the brightness gains per flash, and the
 * trigger limit and delay. Last come the per-channel image offsets and gains, the gamma and the
 * maximum brightness.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.persistence.camerasetup.CameraSetup;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.CamSensorSettingsSDOTransferObject;

class CameraSensorSettingsWriter {
    
    public static void writeTransferObject(CameraSetup cameraSetup, CamSensorSettingsSDOTransferObject cameraSetupSDOTransferObject) {
        if (HardwareFake.FAKE) {
            return;
        }
        
        // Every setter receives the getter's result as is, with no range check or conversion, so
        // whatever the saved setup holds is passed on.
        cameraSetupSDOTransferObject.setWidth(cameraSetup.getWidth());
        cameraSetupSDOTransferObject.setHeight(cameraSetup.getHeight());
        cameraSetupSDOTransferObject.setMirror(cameraSetup.getMirror());
        cameraSetupSDOTransferObject.setRotation(cameraSetup.getRotation());
        cameraSetupSDOTransferObject.setRgbPattern(cameraSetup.getRgbPattern());
        cameraSetupSDOTransferObject.setViewSizeHorizontal(cameraSetup.getViewSizeHorizontal());
        cameraSetupSDOTransferObject.setViewSizeVertical(cameraSetup.getViewSizeVertical());
        cameraSetupSDOTransferObject.setFlashType(cameraSetup.getFlashType());
        cameraSetupSDOTransferObject.setFlashNumber(cameraSetup.getFlashNumbers());
        cameraSetupSDOTransferObject.setCamTrigDelay(cameraSetup.getCameraTriggerDelay());

        cameraSetupSDOTransferObject.setCamExpTime(cameraSetup.getCameraExposureTime());
        
        cameraSetupSDOTransferObject.setCamIntExpDelay(cameraSetup.getCameraInternalExposureDelay());

        // Dark and bright image trigger times are set separately for flash 1 and flash 2, matching
        // the two brightness gains below.
        cameraSetupSDOTransferObject.setTrigTimeDarkFlash1(cameraSetup.getTriggerTimeDarkImageFlash1());
        cameraSetupSDOTransferObject.setTrigTimeDarkFlash2(cameraSetup.getTriggerTimeDarkImageFlash2());

        cameraSetupSDOTransferObject.setTrigTimeBrightFlash1(cameraSetup.getTriggerTimeBrightImageFlash1());
        cameraSetupSDOTransferObject.setTrigTimeBrightFlash2(cameraSetup.getTriggerTimeBrightImageFlash2());

        cameraSetupSDOTransferObject.setBrightnessGainFlash1(cameraSetup.getBrightnessGainFlash1());
        cameraSetupSDOTransferObject.setBrightnessGainFlash2(cameraSetup.getBrightnessGainFlash2());

        cameraSetupSDOTransferObject.setTrigLimit(cameraSetup.getTriggerLimit());
        cameraSetupSDOTransferObject.setTrigDelay(cameraSetup.getTriggerDelay());

        // Offsets and gains are set per red, green and blue channel, while gamma is one value for
        // all channels.
        cameraSetupSDOTransferObject.setCamImgOffsR(cameraSetup.getImageOffsetRed());
        cameraSetupSDOTransferObject.setCamImgOffsG(cameraSetup.getImageOffsetGreen());
        cameraSetupSDOTransferObject.setCamImgOffsB(cameraSetup.getImageOffsetBlue());

        cameraSetupSDOTransferObject.setCamImgGainR(cameraSetup.getImageGainRed());
        cameraSetupSDOTransferObject.setCamImgGainG(cameraSetup.getImageGainGreen());
        cameraSetupSDOTransferObject.setCamImgGainB(cameraSetup.getImageGainBlue());
        cameraSetupSDOTransferObject.setCamImgGamma(cameraSetup.getImageGamma());

        cameraSetupSDOTransferObject.setBrightnessMax(cameraSetup.getBrightnessMax());
    }
}
