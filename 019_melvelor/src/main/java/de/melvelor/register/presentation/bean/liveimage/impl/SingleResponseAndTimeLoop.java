/*
 * Runs a worker thread that repeatedly requests a live image for one sensor and blocks until the
 * image arrives or stopRunning is called. It then pauses so that consecutive requests start no
 * closer together than the current minimum interval. The two listeners and stopRunning share the
 * instance monitor with run to update the interval, deliver the image and wake the waiting thread.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.RequestLiveImage;

import org.apache.log4j.Logger;

/**
 * This loop requests the next sensor data when the last data has arrived and the time interval between
 * loop starts is at least minIntervallMillis.<br>
 * Processing time doesn't need to be constant.
 */
class SingleResponseAndTimeLoop extends Thread
{
	private final static Logger logger = Logger.getLogger(SingleResponseAndTimeLoop.class);

	private final RequestLiveImage requestLiveImage;
	private final Listenable<SensorImage> sensorLiveImageListenable;
	private SensorImage liveImage;
	private final Listenable<Integer> minIntervallMillisListenable;
	private long minIntervalMillis;
	private boolean running = true;
	private boolean cancelled = false;

	private final Listenable.Listener<Integer> minIntervallMillisListener = new Listenable.Listener<Integer>()
	{
		public void changed(Integer newMinIntervallMillis)
		{
			// Until this listener is called, the interval stays 0, so requests follow each other
			// without a pause.
			synchronized (SingleResponseAndTimeLoop.this)
			{
				minIntervalMillis = newMinIntervallMillis;
				logger.debug("minIntervalMillis changed to " + minIntervalMillis);
			}
		}
	};

	private final Listenable.Listener<SensorImage> liveImageListener = new Listenable.Listener<SensorImage>()
	{
		public void changed(SensorImage newLiveImage)
		{
			synchronized (SingleResponseAndTimeLoop.this)
			{
				liveImage = newLiveImage;
				// Wakes the wait in run; a non-null image ends its wait loop.
				SingleResponseAndTimeLoop.this.notifyAll();
			}
		}
	};

	SingleResponseAndTimeLoop(int sensorPlcIndex, RequestLiveImage requestLiveImage,
			Listenable<SensorImage> sensorLiveImageListenable,
			Listenable<Integer> minIntervallMillisListenable)
	{
		super("LiveImageLoop[" + sensorPlcIndex + "]");

		this.requestLiveImage = requestLiveImage;
		this.sensorLiveImageListenable = sensorLiveImageListenable;
		this.minIntervallMillisListenable = minIntervallMillisListenable;
		this.minIntervallMillisListenable.addListener(minIntervallMillisListener);
	}

	void stopRunning()
	{
		synchronized (this)
		{
			running = false;
			// Cancelling the pending request and notifying together make the thread leave its wait
			// instead of blocking on an image that may never come.
			requestLiveImage.cancel();
			notifyAll();
		}
	}

	private synchronized boolean isRunning()
	{
		return running;
	}

	@Override
	public void run()
	{
		synchronized (this)
		{
			// If the request command is not ENABLED, the thread ends at once without attaching the
			// image listener.
			if (!requestLiveImage.getEnabledSupportedListenable().readAdmitNullValue()
					.equals(EnabledSupported.ENABLED))
			{
				logger.debug("command not enabled");
				return;
			}
		}

		sensorLiveImageListenable.addListener(liveImageListener, false);
		while (isRunning())
		{
			try
			{
				logger.debug("start requesting live image");
				long startMillis = System.currentTimeMillis();

				synchronized (this)
				{
					cancelled = false;
					// Clearing the image before the request means only an image delivered after
					// this point ends the wait.
					liveImage = null;
				}
				requestLiveImage.request();
				synchronized (this)
				{
					// The loop re-checks after every wakeup and keeps waiting until an image
					// arrives or the loop is stopped.
					while (liveImage == null && running && !cancelled)
					{
						logger.info("Waiting for feedback ...");
						wait();
						logger.info("... awaked");
					}
				}
				if (isRunning() && !cancelled)
				{
					// Example: with an interval of 500 ms and an image that arrived after 120 ms,
					// the thread sleeps 380 ms; after 600 ms the result is negative and the next
					// request starts immediately.
					long timeToSleepMillis = minIntervalMillis
							- (System.currentTimeMillis() - startMillis);
					if (timeToSleepMillis > 0L)
					{
						logger.info("Sleep until next loop: " + timeToSleepMillis);
						Thread.sleep(timeToSleepMillis);
					}
				}
				logger.info("running:" + running + ", cancelled:" + cancelled);
			}
			catch (MachineException e)
			{
				logger.error("Caught exception", e);
			}
			catch (InterruptedException e)
			{
				logger.error("interrupted", e);
			}
		}

		// Detaches both listeners once the loop has ended.
		minIntervallMillisListenable.removeListener(minIntervallMillisListener);
		sensorLiveImageListenable.removeListener(liveImageListener);
	}
}
