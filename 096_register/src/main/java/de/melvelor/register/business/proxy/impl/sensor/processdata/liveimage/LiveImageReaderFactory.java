/*
 * Builds the live image reader for one sensor and picks the implementation from the live image
 * variant. An RGB variant gets an RGB scope reader wired to the communication proxy's scope data
 * and scope info proxies and to the control and status repositories, wrapped in a reader that also
 * follows the gate info listenable. A BMP variant gets either the supplied mock, when the fake
 * flag is set, or an image reader that pulls the image file through the input stream proxy.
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

public class LiveImageReaderFactory {

	public static LiveImageReader create(final int sensorIndex, final CommunicationProxy communicationProxy, final GateInfoStatusListener gateInfoStatusListener,
			final SensorControlStatusImpl scsi, final Listenable<ScaleProperties> scalePropertiesListenable,
			final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable, final LiveImageReader camImageReaderMock) {

		LiveImageReader liveImageReader = null;
		// The variant is read once, when the reader is created. If the read yields null, the
		// equals call below throws a NullPointerException.
		SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();

		if(sensorVariant.equals(SensorLiveImageVariant.RGB)) {
			final RgbScopeReader rgbScopeReader = new RgbScopeReader(
				communicationProxy.getScopeDataReadProxy(),
				communicationProxy.getScopeInfoReadSDOProxy(),
				scsi.getControlRepository().getCommandOperational(),
				scsi.getStatusRepository().getBlockingAccessToCurrentStatus());
			liveImageReader = new RgbImageReader(rgbScopeReader, gateInfoStatusListener.getSensorGateInfoListenable());
		} else
		if(sensorVariant.equals(SensorLiveImageVariant.BMP)) {
			// In fake mode the communication proxy is not used, and the caller's mock reader is
			// returned as it was passed in, even if it is null.
			if(SensorFake.FAKE) {
				liveImageReader = camImageReaderMock;
			} else {
				final ImageScopeReader bmpScopeReader = new ImageScopeReader(communicationProxy.getScopeInfoReadSDOProxy());
				liveImageReader = new ImageReader(
					sensorIndex,
					bmpScopeReader,
					scsi.getControlRepository().getCommandOperational(),
					scsi.getStatusRepository().getBlockingAccessToCurrentStatus(),
					communicationProxy.getInputStreamProxy(),
					scalePropertiesListenable);
			}
		} else {
			// Any variant other than RGB or BMP is rejected here rather than producing a null
			// reader.
			throw new IllegalArgumentException("Argument sensorVariant:" + sensorVariant + " not known.");
		}

		return liveImageReader;
	}
}
