/*
 * Copies the maximum and difference thresholds of the web detection settings into the transfer
 * object, reading each through readAdmitNullValue on its listenable.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.machine.api.webdetection.WebDetection;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.WebDetectionTransferObject;

public class WebDetectionWriter {

    public static void writeTransferObject(WebDetection webDetection, WebDetectionTransferObject transferObj) {

        transferObj.setMaxThreshold( webDetection.getMaxThresholdListenable().readAdmitNullValue() );
        transferObj.setDiffThreshold( webDetection.getDiffThresholdListenable().readAdmitNullValue() );
    }
}
