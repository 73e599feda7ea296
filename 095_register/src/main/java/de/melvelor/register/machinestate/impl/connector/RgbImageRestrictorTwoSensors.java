/*
 * Feeds the combined RGB live image from two sensor listenables, one per track. Whichever of them
 * equals the given master listenable also supplies the master image. Each listener stores its
 * track image, but only the master track's listener triggers a new combined image. An update from
 * the other track is therefore held until the master track or the measurand next changes.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

final class RgbImageRestrictorTwoSensors extends RgbImageRestrictor {

    private final Listenable<SensorImage> sensorImageListenableTrack1;
    private final SensorImageListenerTrack1 sensorImageListenerTrack1;
    private final Listenable<SensorImage> sensorImageListenableTrack2;
    private final SensorImageListenerTrack2 sensorImageListenerTrack2;

    private final class SensorImageListenerTrack1 implements Listenable.Listener<SensorImage> {
	private final boolean isMaster;

	SensorImageListenerTrack1(boolean isMaster) {
	    this.isMaster = isMaster;
	}

	@Override
	public void changed(SensorImage sensorImage) {
	    // The track image is stored even when this track is not master, so it is included the next
	    // time the master track or the measurand triggers.
	    currentRgbImageTrack1 = (RgbImage) sensorImage;
	    if (isMaster) {
		currentRgbImageMaster = currentRgbImageTrack1;
		invokeLiveImageListener();
	    }
	}
    };

    private final class SensorImageListenerTrack2 implements Listenable.Listener<SensorImage> {
	private final boolean isMaster;

	SensorImageListenerTrack2(boolean isMaster) {
	    this.isMaster = isMaster;
	}

	@Override
	public void changed(SensorImage sensorImage) {
	    currentRgbImageTrack2 = (RgbImage) sensorImage;
	    if (isMaster) {
		currentRgbImageMaster = currentRgbImageTrack2;
		invokeLiveImageListener();
	    }
	}
    };

    RgbImageRestrictorTwoSensors(Listenable<SensorImage> sensorImageListenableMaster,
	    Listenable<SensorImage> sensorImageListenableTrack1, Listenable<SensorImage> sensorImageListenableTrack2,
	    Listenable<Measurand> measurandListenable, GateInfoFactory gateInfoFactory,
	    Listenable.Listener<LiveImage> liveImageListener) {
	super(measurandListenable, gateInfoFactory, liveImageListener);

	this.sensorImageListenableTrack1 = sensorImageListenableTrack1;
	// The master is chosen by equals. If both track listenables equal the master, both listeners
	// trigger. If neither does, no sensor update sets the master image, so no combined image is
	// emitted.
	this.sensorImageListenerTrack1 = new SensorImageListenerTrack1(
		sensorImageListenableTrack1.equals(sensorImageListenableMaster));

	this.sensorImageListenableTrack2 = sensorImageListenableTrack2;
	this.sensorImageListenerTrack2 = new SensorImageListenerTrack2(
		sensorImageListenableTrack2.equals(sensorImageListenableMaster));
    }

    @Override
    protected void connectToSensorImageListenables(boolean doInvokeImmediately) {
	sensorImageListenableTrack1.addListener(sensorImageListenerTrack1, doInvokeImmediately);
	sensorImageListenableTrack2.addListener(sensorImageListenerTrack2, doInvokeImmediately);
    }

    @Override
    protected void disconnectFromSensorImageListenables() {
	// Unsubscribes in the reverse order of connecting, track 2 before track 1.
	sensorImageListenableTrack2.removeListener(sensorImageListenerTrack2);
	sensorImageListenableTrack1.removeListener(sensorImageListenerTrack1);
    }
}
