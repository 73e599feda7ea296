/*
 * Bridges sensor images to the live-image listener for one measurement. After connectToListenables
 * it listens on the sensor image source and wraps the stream of each BmpImage in a BmpImageImpl.
 * Until disconnectFromListenables, every change goes to the single liveImageListener given at
 * construction.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.BmpImage;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;

import org.apache.log4j.Logger;

class BmpImageRestrictor implements LiveImageRestrictor, Listenable.Listener<SensorImage> {
    private static final Logger logger = Logger.getLogger(BmpImageRestrictor.class);

    private final Listenable<SensorImage> sensorImageListenable;
    private final Listenable.Listener<LiveImage> liveImageListener;
    private final String stringRep;

    BmpImageRestrictor(int measurementIndex, Listenable.Listener<LiveImage> liveImageListener, Listenable<SensorImage> sensorImageListenable) {
        this.sensorImageListenable = sensorImageListenable;
        this.liveImageListener = liveImageListener;
        // This string is built once as a log prefix, and its trailing comma and space let messages
        // be appended directly, as in changed.
        stringRep = "BmpImageRestrictor[" + measurementIndex + "], ";
    }

    @Override
    public void connectToListenables(boolean doInvokeImmediately) {
        // The flag is passed through unchanged to addListener.
        sensorImageListenable.addListener(this, doInvokeImmediately);
    }

    @Override
    public void disconnectFromListenables() {
        sensorImageListenable.removeListener(this);
    }

    @Override
    public void changed(SensorImage sensorLiveImage) {
        logger.debug(this + "bmp live image changed" + (sensorLiveImage == null ? ", is null" : ""));
        LiveImage newLiveImage = null;
        if (sensorLiveImage != null) {
            // The cast assumes every non-null sensor image is a BmpImage; any other SensorImage
            // throws ClassCastException before the listener is reached.
            BmpImage bmpImage = (BmpImage) sensorLiveImage;
            newLiveImage = new BmpImageImpl(bmpImage.getImage());
        }
        // A null sensor image is passed on as a null live image.
        liveImageListener.changed(newLiveImage);
    }

    @Override
    public String toString() {
        return stringRep;
    }
}
