/*
 * Adapts sensor images to live images for one measurement index: once connected to the sensor
 * image source, it converts each update into a BmpImageImpl and forwards it to the given
 * live-image listener. connectToListenables and disconnectFromListenables add and remove this
 * object as a listener, and the first may push the current value at once.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.BmpImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;

import org.apache.log4j.Logger;

final class BmpImageRestrictor implements LiveImageRestrictor,
Listenable.Listener<SensorImage> {

	private static final Logger logger = Logger
			.getLogger(BmpImageRestrictor.class);

	private final Listenable<SensorImage> sensorImageListenable;
	private final Listenable.Listener<LiveImage> liveImageListener;
	private final String stringRep;

	BmpImageRestrictor(final int measurementIndex, final Listenable.Listener<LiveImage> liveImageListener,
			final Listenable<SensorImage> sensorImageListenable) {
		this.sensorImageListenable = sensorImageListenable;
		this.liveImageListener = liveImageListener;
		// Ends with a comma and space so debug text reads, for example, "BmpImageRestrictor[2],
		// bmp live image changed".
		stringRep = BmpImageRestrictor.class.getSimpleName() + "[" + measurementIndex + "], ";
	}

	/** {@inheritDoc} */
	@Override
	public void connectToListenables(final boolean doInvokeImmediately) {
		this.sensorImageListenable.addListener(this, doInvokeImmediately);
	}

	/** {@inheritDoc} */
	@Override
	public void disconnectFromListenables() {
		this.sensorImageListenable.removeListener(this);
	}

	@Override
	public void changed(final SensorImage sensorLiveImage) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + "bmp live image changed"
					+ (sensorLiveImage == null ? ", is null" : ""));
		}

		BmpImageImpl impl = null;
		if(sensorLiveImage != null){
		// Assumes every non-null sensor image is a BmpImage; any other type makes this cast throw
		// ClassCastException.
		final BmpImage bmpImage = (BmpImage) sensorLiveImage;
		impl = new BmpImageImpl(bmpImage.getImage());
		}
		// A null sensor image is forwarded as null.
		this.liveImageListener.changed(impl);
	}

	@Override
	public String toString() {
		return stringRep;
	}

}
