/*
 * Runs one thread per sensor that repeatedly requests a live image and blocks until the sensor's
 * image listenable reports one or the loop is stopped. It then sleeps out whatever remains of the
 * minimum interval. Shared fields are guarded by the thread object's monitor, and both the image
 * listener and stopRunning wake the waiting thread with notifyAll. Requests start only if the
 * command reports ENABLED, and both listeners are removed once running turns false.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.RequestLiveImage;

import org.apache.log4j.Logger;

class SingleResponseAndTimeLoop extends Thread {
	private static final Logger logger = Logger.getLogger(SingleResponseAndTimeLoop.class);

	private final RequestLiveImage requestLiveImage;
	private final Listenable<SensorImage> sensorLiveImageListenable;
	private SensorImage liveImage;

	private final Listenable<Integer> minIntervallMillisListenable;
	/**
	 * Starts at 0 and is set only by the interval listener; at 0 each new request follows right
	 * after the previous image.
	 */
	private long minIntervalMillis;
	
	private boolean running;
	private boolean cancelled; 
	
	SingleResponseAndTimeLoop(
			final int sensorPlcIndex,
			final RequestLiveImage requestLiveImage,
			final Listenable<SensorImage> sensorLiveImageListenable,
			final Listenable<Integer> minIntervallMillisListenable) {
		super("LiveImageLoop["+sensorPlcIndex+"]");
	    this.running = true;
	    this.cancelled = false;
		
		this.requestLiveImage = requestLiveImage;
		this.sensorLiveImageListenable = sensorLiveImageListenable;
		
		this.minIntervallMillisListenable = minIntervallMillisListenable;
		this.minIntervallMillisListenable.addListener(minIntervallMillisListener);
	}
	
	void stopRunning() {
		synchronized (this) {
			running = false;
			// Cancelling and notifying inside the lock wakes a thread blocked in wait, but a
			// thread already in sleep finishes that sleep before it sees that running is false.
			requestLiveImage.cancel();
			notifyAll();
		}
	}

	/**
	 * synchronized so that it can be read after write
	 */
	private synchronized boolean isRunning() {
		return running;
	}
	
	private final Listenable.Listener<Integer> minIntervallMillisListener = new Listenable.Listener<Integer>() {
		
		@Override
		public void changed(Integer newMinIntervallMillis) {
			synchronized (SingleResponseAndTimeLoop.this) {
				minIntervalMillis = newMinIntervallMillis.intValue();
				logger.debug("minIntervalMillis changed to "+minIntervalMillis);
			}
		}
	};
	
	private final Listenable.Listener<SensorImage> liveImageListener = new Listenable.Listener<SensorImage>() {
		@Override
		public void changed(SensorImage newLiveImage) {
			synchronized (SingleResponseAndTimeLoop.this) {
				liveImage = newLiveImage;
				notifyAll();
			}
		}
	};
	
	@Override
	public void run() {
		synchronized (this) {
			if (!((EnabledSupported)requestLiveImage.getEnabledSupportedListenable().readAdmitNullValue()).equals(EnabledSupported.ENABLED)) {
				logger.debug("command not enabled");
				return;
			}
		}
		
		sensorLiveImageListenable.addListener(liveImageListener, false);
		while (isRunning()) {
			try {
				logger.debug("start requesting live image");
				final long startMillis = System.currentTimeMillis();
				
				synchronized (this) {
					cancelled = false;
					// Cleared before each request so that an image from the previous round cannot
					// end this round's wait.
					liveImage = null;
				}
				
				requestLiveImage.request();
				
				synchronized (this) {
					// Looping around wait guards against spurious wakeups and rechecks all three
					// exit conditions.
					while(liveImage == null && running && !cancelled) {
						logger.info("Waiting for feedback ...");
						wait();
						logger.info("... awaked");
					}
				}
				
				if (isRunning() && !cancelled) {
					// Example: with minIntervalMillis 500 and an image back after 120 ms, the
					// thread sleeps 380 ms; after 600 ms the result is negative and the next
					// request goes out at once.
					final long timeToSleepMillis = minIntervalMillis - (System.currentTimeMillis()-startMillis);
					if (timeToSleepMillis > 0) {
						logger.info("Sleep until next loop: "+timeToSleepMillis);
						sleep(timeToSleepMillis);
					}
				}
				logger.info("running:"+running + ", cancelled:"+cancelled);
			} catch (MachineException e) {
				logger.error("Caught exception", e);
			} catch (InterruptedException e) {
				logger.error("interrupted", e);
			}
		}

		minIntervallMillisListenable.removeListener(minIntervallMillisListener);
		sensorLiveImageListenable.removeListener(liveImageListener);
	}
}
