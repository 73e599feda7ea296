/*
 * Builds a combined live image from the latest RGB sensor images and the current measurand
 * selection, and pushes it to one live image listener. Subclasses decide which sensor listenables
 * fill the master, track 1 and track 2 fields, and they call invokeLiveImageListener after
 * updating them. Measurand changes call it too. An image is emitted only once both a master image
 * and a measurand selection are present.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

import org.apache.log4j.Logger;

abstract class RgbImageRestrictor implements LiveImageRestrictor {
    private static final Logger logger = Logger.getLogger(RgbImageRestrictor.class);

    private final GateInfoFactory gateInfoFactory;
    private final Listenable<Measurand> measurandListenable;
    private final Listenable.Listener<LiveImage> liveImageListener;
    private Measurand.MeasurandSelection currentMeasurandSelection;
    protected RgbImage currentRgbImageMaster;
    protected RgbImage currentRgbImageTrack1;
    protected RgbImage currentRgbImageTrack2;

    private final Listenable.Listener<Measurand> measurandListener = new Listenable.Listener<Measurand>() {
	@Override
	public void changed(final Measurand measurand) {
	    currentMeasurandSelection = measurand.getMeasurandSelection();
	    invokeLiveImageListener();
	}
    };

    RgbImageRestrictor(Listenable<Measurand> measurandListenable, GateInfoFactory gateInfoFactory,
	    Listenable.Listener<LiveImage> liveImageListener) {
	this.measurandListenable = measurandListenable;
	this.gateInfoFactory = gateInfoFactory;
	this.liveImageListener = liveImageListener;
    }

    @Override
    public void connectToListenables(boolean doInvokeImmediately) {
	connectToSensorImageListenables(doInvokeImmediately);
	// Sensor listenables are subscribed before the measurand. With immediate invocation, the
	// sensor images are therefore already stored when the measurand listener first fires, and the
	// first combined image can be emitted at that point.
	measurandListenable.addListener(measurandListener, doInvokeImmediately);
    }

    @Override
    public void disconnectFromListenables() {
	measurandListenable.removeListener(measurandListener);
	disconnectFromSensorImageListenables();
    }

    protected void invokeLiveImageListener() {
	// Either value may still be missing right after connecting, and returning here prevents a
	// partial image. Missing track images are allowed and become null tracks.
	if (currentRgbImageMaster == null || currentMeasurandSelection == null) {
	    return;
	}

	logger.debug("rsh live image changed");
	// Gate info and the max and min millimetre values come from the master image, with the gate
	// info rebuilt for the current measurand selection. Track 1 comes from the track 1 image and
	// track 2 from the track 2 image.
	RgbImageImpl combinedCurrentRgbImage = new RgbImageImpl(
		gateInfoFactory.create(currentRgbImageMaster.getGateInfo(), currentMeasurandSelection),
		currentRgbImageMaster.getMaxMm(), currentRgbImageMaster.getMinMm(),
		currentRgbImageTrack1 == null ? null : currentRgbImageTrack1.getTrack1(),
		currentRgbImageTrack2 == null ? null : currentRgbImageTrack2.getTrack2());
	liveImageListener.changed(combinedCurrentRgbImage);

    }

    protected abstract void connectToSensorImageListenables(boolean doInvokeImmediately);

    protected abstract void disconnectFromSensorImageListenables();
}
