/*
 * Builds the live-image reader for one sensor from the live-image variant, which is read once when
 * this is called, so later changes to that variant do not affect the returned reader. For RGB it
 * wires a scope reader to the communication proxy's scope data and scope info proxies and to the
 * control and status repositories, then wraps it in a reader that publishes images to the given
 * changeable. For BMP it builds a scope info reader and an image reader that also takes the input
 * stream proxy and the scale properties. When HardwareFake.FAKE is set, the matching mock argument
 * is returned and no hardware object is built.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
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

    public static LiveImageReader create(int sensorIndex, CommunicationProxy communicationProxy, Changeable<SensorImage> sensorImageChangeable,
            GateInfoStatusListener gateInfoStatusListener, SensorControlStatusImpl sensorControlStatus, Listenable<ScaleProperties> scalePropertiesListenable,
            Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable, LiveImageReader camImageReaderMock,
            LiveImageReader rshImageReaderMock) {
        // Every branch below either assigns this or throws, so a null result can only come from a
        // null mock argument.
        LiveImageReader liveImageReader = null;

        // The variant must be non-null, because equals is called on it directly below.
        SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();

        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            if (!HardwareFake.FAKE) {
                RgbScopeReader rgbScopeReader = new RgbScopeReader(communicationProxy.getScopeDataReadProxy(), communicationProxy.getScopeInfoReadSDOProxy(),
                        sensorControlStatus.getControlRepository().getCommandOperational(),
                        sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus());
                liveImageReader = new RgbImageReader(rgbScopeReader, sensorImageChangeable, gateInfoStatusListener.getSensorGateInfoListenable());
            } else {
                // The RGB variant is served by the rshImageReaderMock argument, not
                // camImageReaderMock; the mock is returned as given.
                liveImageReader = rshImageReaderMock;
            }
        } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            if (!HardwareFake.FAKE) {
                // The BMP scope reader gets only the scope info proxy; the image reader also gets
                // the input stream proxy, the sensor index and the scale properties.
                ScopeReader bmpScopeReader = new ScopeReader(communicationProxy.getScopeInfoReadSDOProxy());
                liveImageReader = new ImageReader(sensorIndex, bmpScopeReader, sensorControlStatus.getControlRepository().getCommandOperational(),
                        sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus(), communicationProxy.getInputStreamProxy(),
                        scalePropertiesListenable);
            } else {
                liveImageReader = camImageReaderMock;
            }
        } else {
            // A variant other than RGB or BMP fails fast here instead of producing a reader.
            throw new IllegalArgumentException("Argument sensorVariant:" + sensorVariant + " not known.");
        }
        return liveImageReader;
    }
}
