/*
 * Fills the web detection SDO transfer object from four fixed constants and two thresholds read
 * from the WebDetection settings, skipping all writes when the HardwareFake flag is set.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.WebDetectSDOTransferObject;

/**
 * This class is responsible for writing the sensor parameter web detection to the hardware, more specifically, the backing transfer object.
 * */
class WebDetectionWriter {

    /**
     * Fixed values written on every call; no input changes them.
     */
    private static final int MODE = 49;
    private static final int FILTER_THRESHOLD = 300;
    private static final int EDGE_CNT_THRESHOLD = 3;
    private static final int SUM_THRESHOLD = 50;

    public static void writeTransferObject(WebDetection webDetection, WebDetectSDOTransferObject webDetectTransferObject) {
        if (HardwareFake.FAKE)
            return;

        webDetectTransferObject.setMode(MODE);
        webDetectTransferObject.setFilterThreshold(FILTER_THRESHOLD);
        // Only the max and diff thresholds vary; each is read from its listenable through
        // readAdmitNullValue at the moment of writing.
        webDetectTransferObject.setMaxThreshold(webDetection.getMaxThresholdListenable().readAdmitNullValue());
        webDetectTransferObject.setDiffThreshold(webDetection.getDiffThresholdListenable().readAdmitNullValue());
        webDetectTransferObject.setEdgeCntThreshold(EDGE_CNT_THRESHOLD);
        webDetectTransferObject.setSumThreshold(SUM_THRESHOLD);
    }

}
