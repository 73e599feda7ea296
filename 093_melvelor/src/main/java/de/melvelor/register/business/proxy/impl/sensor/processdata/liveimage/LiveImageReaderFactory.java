/*
 * Chooses and builds the live image reader for one sensor from the live image variant current at
 * creation time. RGB yields an RgbImageReader over an RgbScopeReader, and BMP yields an
 * ImageReader over an ImageScopeReader, both built on the sensor's proxies and control/status
 * handles. When SensorFake.FAKE is set, the matching passed-in reader is returned instead.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.commands.ScaleProperties;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.image.ImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.image.ImageScopeReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb.RgbImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb.RgbScopeReader;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

/**
 * Stateless; its only member is the static create method.
 */
public class LiveImageReaderFactory {

    public static LiveImageReader create( int sensorIndex,
                                          CommunicationProxy communicationProxy,
                                          GateInfoStatusListener gateInfoStatusListener,
                                          SensorControlStatusImpl sensorControlStatus,
                                          Listenable<ScaleProperties> scaleProperties,
                                          Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
                                          LiveImageReader camImageReaderMock,
                                          LiveImageReader rshImageReaderMock ) {
        // Every branch that does not throw assigns this, so null is never returned.
        LiveImageReader liveImageReader = null;
        // Read once, so a later change of the variant does not replace the returned reader.
        final SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();
        if ( sensorVariant.equals( SensorLiveImageVariant.RGB ) ) {
            if ( !SensorFake.FAKE ) {
                RgbScopeReader rgbScopeReader = new RgbScopeReader(
                        communicationProxy.getScopeDataReadProxy(),
                        communicationProxy.getScopeInfoReadSDOProxy(),
                        sensorControlStatus.getControlRepository().getCommandOperational(),
                        sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus() );
                liveImageReader = new RgbImageReader(
                        rgbScopeReader,
                        gateInfoStatusListener.getSensorGateInfoListenable() );
            } else {
                // For RGB the fake path returns the argument named rshImageReaderMock, not
                // camImageReaderMock.
                liveImageReader = rshImageReaderMock;
            }
        } else if ( sensorVariant.equals( SensorLiveImageVariant.BMP ) ) {
            if ( !SensorFake.FAKE ) {
                // The BMP scope reader needs only the scope info SDO proxy; image data comes
                // through the input stream proxy given to ImageReader, which is also the only user
                // of sensorIndex and scaleProperties.
                ImageScopeReader bmpScopeReader = new ImageScopeReader( communicationProxy.getScopeInfoReadSDOProxy() );
                liveImageReader = new ImageReader(
                        sensorIndex,
                        bmpScopeReader,
                        sensorControlStatus.getControlRepository().getCommandOperational(),
                        sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus(),
                        communicationProxy.getInputStreamProxy(),
                        scaleProperties );
            } else {
                // For BMP the fake path returns the argument named camImageReaderMock.
                liveImageReader = camImageReaderMock;
            }
        } else {
            // Any variant other than RGB or BMP is rejected.
            throw new IllegalArgumentException( "Argument sensorVariant:" + sensorVariant + " unknown." );
        }
        return liveImageReader;
    }
}
