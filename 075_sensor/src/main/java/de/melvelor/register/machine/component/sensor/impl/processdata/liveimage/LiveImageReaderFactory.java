/*
 * Picks and builds the LiveImageReader for one sensor based on its current SensorLiveImageVariant.
 * RGB yields an RgbImageReader over an RgbScopeReader. BMP yields an ImageReader that reads scope
 * info and then fetches the image as a file stream. When HardwareFake.FAKE is set, the matching
 * mock reader passed in is returned instead, and no proxies or repositories are touched. Any other
 * variant throws IllegalArgumentException.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.commands.ScaleProperties;
import de.melvelor.register.machine.component.sensor.impl.connectivity.CommunicationProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.machine.component.sensor.impl.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.image.ImageReader;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.image.ScopeReader;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb.RgbImageReader;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb.RgbScopeReader;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

public class LiveImageReaderFactory {

    public static LiveImageReader create(
            int sensorIndex,
            final CommunicationProxy communicationProxy,
            final GateInfoStatusListener gateInfoStatusListener,
            final SensorControlStatusImpl sensorControlStatus,
            final Listenable<ScaleProperties> scalePropertiesListenable,
            final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
            final LiveImageReader camImageReaderMock, final LiveImageReader rshImageReaderMock) {
        LiveImageReader liveImageReader = null;
        // The variant is read once, at creation time; later changes to the listenable do not
        // switch an already built reader. The variant must already be set, because a null value
        // fails at the equals call below.
        final SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();

        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            // RGB needs both the scope data proxy and the scope info SDO proxy, plus the
            // operational command and the blocking status access, which the RgbScopeReader uses to
            // coordinate with the sensor.
            if (!HardwareFake.FAKE) {
                RgbScopeReader rgbScopeReader =
                        new RgbScopeReader(
                                communicationProxy.getScopeDataReadProxy(),
                                communicationProxy.getScopeInfoReadSDOProxy(),
                                sensorControlStatus.getControlRepository().getCommandOperational(),
                                sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus());
                // Only the RGB reader gets the gate info listenable; sensorIndex and
                // scalePropertiesListenable are used only on the BMP path.
                liveImageReader = new RgbImageReader(rgbScopeReader, gateInfoStatusListener.getSensorGateInfoListenable());
            } else {
                // Under fake hardware, RGB maps to rshImageReaderMock and BMP maps to
                // camImageReaderMock; either mock may be null if the caller passed null.
                liveImageReader = rshImageReaderMock;
            }
        }
        else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            if (!HardwareFake.FAKE) {
                // The BMP ScopeReader only needs the scope info SDO proxy; the image data itself
                // comes later through the input stream proxy.
                ScopeReader bmpScopeReader = new ScopeReader(communicationProxy.getScopeInfoReadSDOProxy());
                liveImageReader = new ImageReader(
                        sensorIndex,
                        bmpScopeReader,
                        sensorControlStatus.getControlRepository().getCommandOperational(),
                        sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus(),
                        communicationProxy.getInputStreamProxy(),
                        scalePropertiesListenable);
            } else {
                liveImageReader = camImageReaderMock;
            }
        } else
            throw new IllegalArgumentException("Argument sensorVariant:"+sensorVariant+" not known.");
        return liveImageReader;
    }
}
