/*
 * Runs one request-and-wait pass after another for a single sensor command until stopped. Two
 * listeners feed it through a shared monitor: one updates the minimum interval, the other flags
 * each arriving image and wakes the waiting thread. stopRunning clears the running flag, cancels
 * the request and wakes the thread. run then leaves its wait and ends, removing both listeners on
 * the way out.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.RequestLiveImage;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/*
 * Thread that repeatedly requests a live image, waits for the response and
 * keeps at least the minimum interval between two requests.
 */
class SingleResponseAndTimeLoop extends Thread {

	private final static Logger logger = Logger
			.getLogger(SingleResponseAndTimeLoop.class);

	private final RequestLiveImage requestLiveImage;

	private final Listenable<SensorImage> sensorLiveImageListenable;
	/**
	 * Set by the image listener under the monitor and cleared before each request; it tells the
	 * wait loop that a response has arrived.
	 */
	private final AtomicBoolean liveImageChanged;

	private final Listenable<Integer> minIntervallMillisListenable;

	private long minIntervalMillis;
	private final AtomicBoolean running;
	private final Object monitor;

	private final Listenable.Listener<Integer> minIntervallMillisListener = new Listenable.Listener<Integer>() {

		public void changed(Integer newMinIntervallMillis) {
			synchronized (monitor) {
				minIntervalMillis = newMinIntervallMillis.intValue();
				logger.debug("minIntervalMillis changed to "
						+ minIntervalMillis);
			}
		}
	};

	private final Listenable.Listener<SensorImage> liveImageListener = new Listenable.Listener<SensorImage>() {

		public void changed(SensorImage newLiveImage) {
			synchronized (monitor) {
				liveImageChanged.set(true);
				monitor.notifyAll();
			}
		}
	};

	SingleResponseAndTimeLoop(final int sensorPlcIndex,
			final RequestLiveImage requestLiveImage,
			Listenable<SensorImage> sensorLiveImageListenable,
			Listenable<Integer> minIntervallMillisListenable) {

		super("LiveImageLoop[" + sensorPlcIndex + "]");

		this.requestLiveImage = requestLiveImage;
		this.sensorLiveImageListenable = sensorLiveImageListenable;
		this.minIntervallMillisListenable = minIntervallMillisListenable;

		monitor = new Object();
		running = new AtomicBoolean(true);

		liveImageChanged = new AtomicBoolean(false);

		minIntervallMillisListenable.addListener(minIntervallMillisListener);
	}

	void stopRunning() {
		logger.debug("stopRunning ()");
		synchronized (monitor) {
			running.set(false);
			requestLiveImage.cancel();
			monitor.notifyAll();
		}
	}

	public void run() {

		synchronized (this) {
			// If the command is not ENABLED the thread ends at once and no image is ever
			// requested.
			if (!requestLiveImage.getEnabledSupportedListenable()
					.readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
				logger.debug("command not enabled");
				return;
			}
		}
		
		sensorLiveImageListenable.addListener(liveImageListener, false);

		while (running.get()) {

			try {
				long startMillis = System.currentTimeMillis();

				// Cleared before the request, so only an image arriving after this point ends the
				// wait.
				liveImageChanged.set(false);

				requestLiveImage.request();

				synchronized (monitor) {
					// The flag is set under the same monitor, so a response that arrives before
					// wait is seen here and the wait is skipped. The loop also absorbs spurious
					// wakeups.
					while (running.get() && !liveImageChanged.get()) {
						logger.info("Waiting for feedback ...");
						monitor.wait();
						logger.info("... awaked");
					}
				}

				if (running.get()) {

					// Time left of the minimum interval since the request was made. With an
					// interval of 500 ms and 120 ms elapsed the thread sleeps 380 ms plus the 50
					// ms pause, so passes start about 550 ms apart.
					long timeToSleepMillis = minIntervalMillis
							- (System.currentTimeMillis() - startMillis);

					if (timeToSleepMillis > 0) {
						logger.info("Sleep until next loop: "
								+ timeToSleepMillis);
						sleep(timeToSleepMillis);
					}

					// short pause before the next request
					sleep(50);
				}

			} catch (MachineException mpe) {
				// A failed request is logged and the loop retries at once, without the interval
				// sleep.
				logger.error("Caught exception", mpe);
			} catch (InterruptedException ie) {
				// Interruption only ends this pass; the loop carries on while running is true.
				logger.error("interrupted", ie);
			}
		}
		minIntervallMillisListenable
				.removeListener(minIntervallMillisListener);
		sensorLiveImageListenable.removeListener(liveImageListener);
	}
}
