/*
 * Builds the live image reader that matches the sensor's image variant, which is read once from
 * the variant listenable at call time. The RGB and BMP variants wire the same communication and
 * control/status sources differently. Any other variant is rejected with an
 * IllegalArgumentException, so a new variant needs its own branch here.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp.BmpImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp.BmpScopeReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb.RgbImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb.RgbScopeReader;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

public class LiveImageReaderFactory {
	public static LiveImageReader create(CommunicationProxy communicationProxy,
			GateInfoStatusListener gateInfoStatusListener,
			SensorControlStatusImpl sensorControlStatus,
			Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable) {
		
		LiveImageReader liveImageReader = null;
		
		final SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();
				
		// RGB: the scope reader gets the whole acquisition handshake (scope data and scope info
		// proxies, operational command, blocking status access), while the image reader only adds
		// the gate info listenable.
		if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
			final RgbScopeReader rgbScopeReader = new RgbScopeReader(communicationProxy.getScopeDataReadProxy(),
					communicationProxy.getScopeInfoReadSDOProxy(),
					sensorControlStatus.getControlRepository().getCommandOperational(),
					sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus());
			liveImageReader = new RgbImageReader(rgbScopeReader, gateInfoStatusListener.getSensorGateInfoListenable());
		} else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
			// BMP: the scope reader only reads scope info, and the image reader drives the
			// request/release handshake itself and fetches the bitmap file through the input
			// stream proxy.
			final BmpScopeReader bmpScopeReader = new BmpScopeReader(communicationProxy.getScopeInfoReadSDOProxy());
			liveImageReader = new BmpImageReader(bmpScopeReader,
					sensorControlStatus.getControlRepository().getCommandOperational(),
					sensorControlStatus.getStatusRepository().getBlockingAccessToCurrentStatus(),
					communicationProxy.getInputStreamProxy());
		} else
			throw new IllegalArgumentException("Argument sensorVariant:" + sensorVariant + " not known.");
		
		return liveImageReader;
	}
}
