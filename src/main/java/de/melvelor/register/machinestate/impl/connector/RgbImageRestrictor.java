package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

import org.apache.log4j.Logger;

/**
 * 
 * Base class for the RGB live image restrictors.
 * Connects the property listeners dealing with regard to the responsibility
 * of this class and provides helper methods.
 */
abstract class RgbImageRestrictor implements LiveImageRestrictor {
	private static final Logger logger = Logger.getLogger(RgbImageRestrictor.class);
	private final GateInfoFactory gateInfoFactory;
	private final Listenable<Measurand> measurandListenable;
	private final Listener<LiveImage> liveImageListener;
	/**
	 * Set by the measurand listener. No live image is sent until both this and the master image
	 * are non-null.
	 */
	private Measurand.MeasurandSelection currentMeasurandSelection;
	protected RgbImage currentRgbImageMaster;
	protected RgbImage currentRgbImageTrack1;
	protected RgbImage currentRgbImageTrack2;
	

	RgbImageRestrictor(
			Listenable<Measurand> measurandListenable,
			GateInfoFactory gateInfoFactory,
			Listener<LiveImage> liveImageListener
			) {
		this.measurandListenable = measurandListenable;
		this.gateInfoFactory = gateInfoFactory;
		this.liveImageListener = liveImageListener;
	}

	private final Listener<Measurand> measurandListener = new Listener<Measurand>() {
		@Override
		public void changed(Measurand measurand) {
			currentMeasurandSelection = measurand.getMeasurandSelection();
			invokeLiveImageListener();
		}
	};

	@Override
	public void connectToListenables(boolean doInvokeImmediately) {
		connectToSensorImageListenables(doInvokeImmediately);
		// The measurand listener is added after the sensor image listeners, so an immediate
		// invocation here can already see a master image.
		measurandListenable.addListener(measurandListener, doInvokeImmediately);
	}

	/**
	 * Method gets called when {@link #connectToListenables(boolean)}
	 * starts. Must connect to the sensor image properties listeners.
	 * 
	 * @param doInvokeImmediately parameter from {@link #connectToListenables(boolean)}
	 */
	protected abstract void connectToSensorImageListenables(boolean doInvokeImmediately);
	
	@Override
	public void disconnectFromListenables() {
		// Removes listeners in the reverse order of connectToListenables.
		measurandListenable.removeListener(measurandListener);
		disconnectFromSensorImageListenables();
	}
	
	/**
	 * Method gets called when {@link #disconnectFromListenables()}
	 * finishes. Must disconnect from the sensor image properties listeners.
	 */
	protected abstract void disconnectFromSensorImageListenables();
	
	/**
	 * Sends a combined image only when both a master image and a measurand selection are known;
	 * earlier updates are dropped without notice. Gate info and the mm range come from the master
	 * image. Each track comes from its own image and is null while that image is missing.
	 */
	protected void invokeLiveImageListener() {
		if (
				currentRgbImageMaster != null
				&& 
				currentMeasurandSelection != null
				) {
			logger.debug("rsh live image changed");
			RgbImageImpl rgbImageImpl = new RgbImageImpl(
					gateInfoFactory.create(
							currentRgbImageMaster.getGateInfo(),
							currentMeasurandSelection
							),
					currentRgbImageMaster.getMaxMm(),
					currentRgbImageMaster.getMinMm(),
					currentRgbImageTrack1 == null ? null : currentRgbImageTrack1.getTrack1(),
					currentRgbImageTrack2 == null ? null : currentRgbImageTrack2.getTrack2()
				);
			liveImageListener.changed(rgbImageImpl);
		}
	}
}
