/*
 * Writes the web detection parameters. Mode, filter, edge-count and sum thresholds are fixed
 * constants, while the max and diff thresholds come from the given WebDetection's listenables.
 * With SensorFake.FAKE set, nothing is written.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.WebDetectSDOTransferObject;
import de.melvelor.register.machine.api.webdetection.WebDetection;

class WebDetectionWriter {
    private static final int MODE = 0b110001;
    private static final int FILTER_THRESHOLD = 300;

    private static final int EDGE_CNT_THRESHOLD = 3;

    private static final int SUM_THRESHOLD = 50;

    public static void writeTransferObject(
            WebDetection source,
            WebDetectSDOTransferObject webDetectTransferObject) {
        if (SensorFake.FAKE) {
            return;
        }

        webDetectTransferObject.setMode(MODE);
        webDetectTransferObject.setFilterThreshold(FILTER_THRESHOLD);
        // Only these two thresholds follow the configuration, and both are read with
        // readAdmitNullValue at the moment of the call.
        webDetectTransferObject.setMaxThreshold(source.getMaxThresholdListenable().readAdmitNullValue());
        webDetectTransferObject.setDiffThreshold(source.getDiffThresholdListenable().readAdmitNullValue());
        webDetectTransferObject.setEdgeCntThreshold(EDGE_CNT_THRESHOLD);
        webDetectTransferObject.setSumThreshold(SUM_THRESHOLD);
    }
}
