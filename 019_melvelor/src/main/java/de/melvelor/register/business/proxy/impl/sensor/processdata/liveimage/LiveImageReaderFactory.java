/*
 * Builds a live image reader for the sensor variant currently held by the given listenable. RGB
 * yields an RGB image reader wrapping an RGB scope reader. BMP yields a BMP image reader wrapping
 * a BMP scope reader plus the input stream proxy. Both get the operational command and the
 * blocking status access from the control status, and any other variant is rejected.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp.BmpImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp.BmpScopeReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb.RgbImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb.RgbScopeReader;

public class LiveImageReaderFactory {
    public static LiveImageReader create(
            final CommunicationProxy communicationProxy,
            final SensorControlStatusImpl sensorControlStatus,
            final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable) {
        LiveImageReader liveImageReader = null;

        // The value may be null, and then sensorVariant.equals throws NullPointerException, so a
        // variant must be set before create is called.
        final SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();

        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            // The RGB scope reader uses both the scope data and scope info proxies, whereas the
            // BMP path uses only the scope info proxy and takes image bytes from the input stream
            // proxy.
            final RgbScopeReader rgbScopeReader = new RgbScopeReader(
                    communicationProxy.getScopeReadProxy(),
                    communicationProxy.getScopeInfoReadProxy(),
                    sensorControlStatus.getControlRepository().getCommandOperational(),
                    sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus());
            liveImageReader = new RgbImageReader(rgbScopeReader);
        } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            final BmpScopeReader bmpScopeReader = new BmpScopeReader(communicationProxy.getScopeInfoReadProxy());
            liveImageReader = new BmpImageReader(bmpScopeReader,
                    sensorControlStatus.getControlRepository().getCommandOperational(),
                    sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus(),
                    communicationProxy.getInputStreamProxy());
        } else {
            // Reached for any variant without a branch above; a new variant needs its own branch
            // here.
            throw new IllegalArgumentException("Argument sensorVariant:" + sensorVariant + " not known.");
        }

        return liveImageReader;
    }
}
