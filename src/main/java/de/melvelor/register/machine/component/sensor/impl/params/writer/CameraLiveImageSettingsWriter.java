/*
 * Fills the live image SDO object with the two scale factors, an external rotation and an image
 * format flag, and skips all of it when hardware is faked.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.LiveImageSettingsSDOTransferObject;

class CameraLiveImageSettingsWriter {

    public static void writeTransferObject(ScaleValues scaleValues,int externalRotation,Parametrize.RshCamRequestImageType requestImageFormat, LiveImageSettingsSDOTransferObject sdoTransferObject) {
        if (HardwareFake.FAKE) {
            return;
        }
        
        sdoTransferObject.setScaleFactor0(scaleValues.getScaleValueZero());
        sdoTransferObject.setScaleFactor1(scaleValues.getScaleValueOne());
        sdoTransferObject.setRotation(externalRotation);
        // The format flag is 0 for UNKNOWN or BMP and 1 for any other request type; for example, a
        // BMP request writes 0.
        sdoTransferObject.setImageFormat(!(requestImageFormat.equals(Parametrize.RshCamRequestImageType.UNKNOWN) || requestImageFormat.equals(Parametrize.RshCamRequestImageType.BMP)) ? 1 : 0);

    }
}
