/*
 * Feeds the combined RGB live image from a single sensor listenable. Each sensor image becomes the
 * master and track 1 image, and it is also the track 2 image when two-track images are requested.
 * Connecting and disconnecting affect only this one listener.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

final class RgbImageRestrictorSingleSensor extends RgbImageRestrictor {

    private final class SensorImageListener implements Listenable.Listener<SensorImage> {
	@Override
	public void changed(SensorImage sensorImage) {
	    // The cast requires this listenable to deliver RGB images; any other sensor image type
	    // throws ClassCastException here.
	    currentRgbImageMaster = (RgbImage) sensorImage;
	    currentRgbImageTrack1 = currentRgbImageMaster;
	    // With the flag off, track 2 is null and the combined image carries no second track. For
	    // example, false yields track 1 from this sensor and a null track 2.
	    currentRgbImageTrack2 = isProduceTwoTrackImages ? currentRgbImageMaster : null;
	    invokeLiveImageListener();
	}
    };

    private final SensorImageListener sensorImageListener = new SensorImageListener();
    private final Listenable<SensorImage> sensorImageListenable;
    private final boolean isProduceTwoTrackImages;

    RgbImageRestrictorSingleSensor(Listenable<SensorImage> sensorImageListenable,
	    Listenable<Measurand> measurandListenable, GateInfoFactory gateInfoFactory,
	    Listenable.Listener<LiveImage> liveImageListener, boolean isProduceTwoTrackImages) {
	super(measurandListenable, gateInfoFactory, liveImageListener);
	this.isProduceTwoTrackImages = isProduceTwoTrackImages;
	this.sensorImageListenable = sensorImageListenable;
    }

    @Override
    protected void connectToSensorImageListenables(boolean doInvokeImmediately) {
	sensorImageListenable.addListener(sensorImageListener, doInvokeImmediately);
    }

    @Override
    protected void disconnectFromSensorImageListenables() {
	sensorImageListenable.removeListener(sensorImageListener);
    }
}
