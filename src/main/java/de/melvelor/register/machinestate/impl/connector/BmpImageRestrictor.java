/*
 * Connects one sensor image source to one live image listener. connectToListenables subscribes
 * this object, optionally getting the current image at once, and disconnectFromListenables
 * unsubscribes it. Each sensor image that arrives is cast to BmpImage, its stream is wrapped in a
 * BmpImageImpl, and that is passed on. A null image is passed on as null.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.component.sensor.api.BmpImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;

import org.apache.log4j.Logger;

final class BmpImageRestrictor implements LiveImageRestrictor, Listener<SensorImage> {

	private static final Logger logger = Logger.getLogger(BmpImageRestrictor.class);

	private final Listenable<SensorImage> sensorImageListenable;
	private final Listener<LiveImage> liveImageListener;

	private final String stringRep;

	BmpImageRestrictor(int measurementIndex, Listener<LiveImage> liveImageListener,
		Listenable<SensorImage> sensorImageListenable) {

		this.sensorImageListenable = sensorImageListenable;
		this.liveImageListener = liveImageListener;

		// Built once here because toString is called on every change for the debug log.
		stringRep = "BmpImageRestrictor[" + measurementIndex + "], ";

	}

	@Override
	public void connectToListenables(boolean doInvokeImmediately) {
		sensorImageListenable.addListener(this, doInvokeImmediately);
	}

	@Override
	public void disconnectFromListenables() {
		sensorImageListenable.removeListener(this);
	}

	@Override
	public void changed(SensorImage sensorLiveImage) {
		logger.debug(this + "bmp live image changed" + (sensorLiveImage == null ? ", is null" : ""));
		BmpImageImpl impl = null;
		if (sensorLiveImage != null) {
			// Every non-null sensor image is taken to be a BmpImage. Any other type fails here
			// with ClassCastException before the listener is reached.
			BmpImage bmpImage = (BmpImage) sensorLiveImage;
			impl = new BmpImageImpl(bmpImage.getImage());
		}
		// A null image is still forwarded, so the listener also learns that no image is present.
		liveImageListener.changed(impl);
	}

	@Override
	public String toString() {
		return stringRep;
	}

}
