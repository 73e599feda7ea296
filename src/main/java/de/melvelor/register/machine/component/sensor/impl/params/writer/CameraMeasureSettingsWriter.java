/*
 * Fills the camera measurement SDO object from two sources: the filter, tolerance, cluster,
 * pattern offset and flag values come from the camera measurement setup, and the clipping size
 * comes from the mark definition. Nothing is set when hardware is faked.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.CameraMeasurement;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.CamMeasureSettingsSDOTransferObject;

class CameraMeasureSettingsWriter {
    
    public static void writeTransferObject(CameraMeasurement cameraSetup,MarkDefinition markDefinition, CamMeasureSettingsSDOTransferObject cameraMeasurementSDOTransferObject) {
        if (HardwareFake.FAKE) {
            return;
        }
        
        cameraMeasurementSDOTransferObject.setFilterRadiusInside(cameraSetup.getFilterRadiusInside());
        cameraMeasurementSDOTransferObject.setFilterRadiusOutside(cameraSetup.getFilterRadiusOutside());
        cameraMeasurementSDOTransferObject.setFilterThreshold(cameraSetup.getFilterThreshold());
        cameraMeasurementSDOTransferObject.setZoomTol(cameraSetup.getZoomTolerance());
        // The sync tolerance is read in micrometres, as are the clipping sizes and pattern offsets
        // below, and the SDO object receives each value unconverted.
        cameraMeasurementSDOTransferObject.setSyncTol(cameraSetup.getSyncToleranceMicrometer());
        cameraMeasurementSDOTransferObject.setClusterSize(cameraSetup.getClusterSize());
        // The clipping size comes from the mark definition rather than the camera setup, so both
        // arguments must be non-null.
        cameraMeasurementSDOTransferObject.setClippingSizeX(markDefinition.getClippingSizeXMicrometer());
        cameraMeasurementSDOTransferObject.setClippingSizeY(markDefinition.getClippingSizeYMicrometer());
        cameraMeasurementSDOTransferObject.setPatternOffsetX(cameraSetup.getPatternOffsetXMicrometer());
        cameraMeasurementSDOTransferObject.setPatternOffsetY(cameraSetup.getPatternOffsetYMicrometer());
        cameraMeasurementSDOTransferObject.setFlags(cameraSetup.getFlags());
    }
}
