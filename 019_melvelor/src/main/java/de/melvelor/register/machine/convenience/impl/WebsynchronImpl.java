package de.melvelor.register.machine.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;
import de.melvelor.register.machine.functioncontrol.global.speed.SpeedAvailable;
import de.melvelor.register.machine.functioncontrol.global.speed.SpeedNotAvailable;

import org.apache.log4j.Logger;

/**
 * This class can be used as a helper by all who want to delay in a
 * synchronized way to the web. The duration of delay is determined by the
 * given length and the current speed of the web.
 */
public class WebsynchronImpl implements Websynchron {

	/**
	 * Logs the single-line summaries of each delay.
	 */
	private static final Logger logger = Logger.getLogger(WebsynchronImpl.class);
	/**
	 * Logs the detailed per-computation trace under a separate logger name, so it can be switched
	 * on independently.
	 */
	private static final Logger loggerAll = Logger.getLogger(WebsynchronImpl.class.getName() + "-All");

	private final DefaultPropertyManager<EnabledSupported> propertyManager;
	private EnabledSupported websynchronEnabledSupported;

	private final Listenable.Listener<Speed> speedListener;

	/** holds the current speed or null if speed is not available */
	private Integer currentSpeed;
	/** timepoint of the last resttime computation, -1 if none yet */
	private long lastTimepoint = -1;

	/**
	 * Remaining web length in mm for the running delay. waitForDelay sets it, and each resttime
	 * computation reduces it by the length run since the last one.
	 */
	private long restlength = -1;

	/**
	 * Computes the resttime the web needs to run the restlength.
	 * 
	 * @return resttime in millis, zero if no speed is available
	 */
	private long computeResttime() {
		if (null == currentSpeed) {
			// speed undefined
			loggerAll.debug(Thread.currentThread().getName() + " no speed available, computeResttime is zero");
			return 0;
		}
		loggerAll.debug(Thread.currentThread().getName() + " computeResttime with speed:" + currentSpeed);
		// speed available
		long now = System.currentTimeMillis();
		// timepoint set = a resttime was computed before
		if (-1 != lastTimepoint) {
			// At speed 0 nothing is subtracted. lastTimepoint still moves to now, so the
			// standstill time is never counted later at a new speed.
			if (0 != currentSpeed) {
				// the web has moved since the last computation
				long timeDifference = now - lastTimepoint;
				// Speed is taken as mm per second. Example: 500 ms at speed 200 gives 200 * 500 /
				// 1000 = 100 mm run.
				long webLength = (timeDifference * currentSpeed) / 1000;
				restlength -= webLength;
				loggerAll.debug(Thread.currentThread().getName() + " timeDifference[millis]:" + timeDifference
						+ ", webLength[mm per sec]" + webLength + ", restlength[mm per sec]:" + restlength);
			}
		}
		// wait 'endless', if speed is 0. Speed can change and move the
		// restlength again to a finite time
		long resttime;
		if (0 == currentSpeed) {
			// wait(Long.MAX_VALUE) returns only on a notifyAll from updateSpeed, on interrupt, or
			// spuriously. In each case the loop recomputes.
			resttime = Long.MAX_VALUE;
			logger.debug(Thread.currentThread().getName() + " speed is zero, resttime in sec:" + resttime / 1000);
		} else {
			// Example: restlength 150 mm at speed 300 gives 150 * 1000 / 300 = 500 ms. Once
			// restlength is zero or negative, resttime is not positive and the wait loop ends.
			resttime = (restlength * 1000) / currentSpeed;
		}
		loggerAll.debug(Thread.currentThread().getName() + " resttime in millis:" + resttime);
		// Must be set on every call, so the next computation only counts time after this one.
		lastTimepoint = now;
		return resttime;
	}

	/**
	 * Waits until the web has run the given length.
	 * 
	 * @param printUnitLength
	 *            - length to wait for in mm
	 * @throws InterruptedException
	 *             if the waiting thread was interrupted
	 */
	@Override
	public void waitForDelay(int printUnitLength) throws InterruptedException {
		synchronized (this) {
			// synchronized for currentSpeed, restlength and lastTimepoint!
			if (!EnabledSupported.ENABLED.equals(websynchronEnabledSupported)) {
				// Enabled only after a SpeedAvailable was received and until a SpeedNotAvailable
				// arrives. After this start check, a speed loss ends the wait normally, because
				// resttime becomes 0.
				throw new IllegalStateException("Can't determine delay, command is not enabled.");
			}
			// Reset so the first computation does not subtract time elapsed before this delay
			// began.
			lastTimepoint = -1;
			restlength = printUnitLength;
		}
		logger.debug(Thread.currentThread().getName() + " delay for " + restlength + " mm");
		long start = System.currentTimeMillis();
		// thread interrupt or speed change is signalized by notify
		try {
			synchronized (this) {
				long resttime = computeResttime();
				// Ends when the length is run, when the speed becomes unavailable (resttime 0), or
				// when the interrupt flag is set.
				while (resttime > 0 && !Thread.currentThread().isInterrupted()) {
					loggerAll.debug(Thread.currentThread().getName() + " start with a resttime of " + resttime
							+ " millis which is a restlength of " + restlength + " mm");
					// Releases the monitor, so updateSpeed can change the speed and wake this
					// thread early to recompute with the new value.
					wait(resttime);
					resttime = computeResttime();
				}
				logger.debug(Thread.currentThread().getName() + " delayed " + (System.currentTimeMillis() - start)
						/ 1000 + " seconds");
			}
		} catch (InterruptedException exception) {
			loggerAll.debug("interrupted during delay");
			// the waitForDelay call was aborted externally
			throw new InterruptedException();
		}
		// Covers an interrupt seen by the loop condition instead of by wait. The flag is left set.
		if (Thread.currentThread().isInterrupted()) {
			loggerAll.debug("throwing interrupted delay");
			throw new InterruptedException();
		}
	}

	/**
	 * A change of speed may change the resting time also.
	 * 
	 * @param newSpeed
	 *            - new speed to set to
	 */
	private void updateSpeed(Integer newSpeed) {
		synchronized (this) {
			// Waiting threads are woken only on a real change; repeating the same non-null speed
			// is ignored.
			if (null == currentSpeed || !currentSpeed.equals(newSpeed)) {
				loggerAll.debug("speed changed to: " + newSpeed);
				currentSpeed = newSpeed;
				notifyAll();
			}
		}
	}

	public Listenable.Listener<Speed> getSpeedListener() {
		return speedListener;
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupported() {
		return propertyManager.getListenable();
	}

	private void setEnabled(boolean enabled) {
		websynchronEnabledSupported = enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		propertyManager.getChangeable().change(websynchronEnabledSupported);
	}

	public WebsynchronImpl() {
		propertyManager = new DefaultPropertyManager<EnabledSupported>(WebsynchronImpl.class.getSimpleName());
		setEnabled(false);
		speedListener = new Listenable.Listener<Speed>() {
			@Override
			public void changed(Speed speed) {
				if (speed instanceof SpeedAvailable) {
					// Enabled is published before the speed is set. On loss, the speed is cleared
					// first, so waiting threads see null and return.
					setEnabled(true);
					updateSpeed(new Integer(((SpeedAvailable) speed).getSpeedValue()));
				} else {
					if (speed instanceof SpeedNotAvailable) {
						updateSpeed(null);
						setEnabled(false);
					}
				}
			}
		};
	}
}
