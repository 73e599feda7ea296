/*
 * Blocks a caller until the web has run a given length, measured from the speed pushed into
 * speedListener. waitForDelay stores the remaining length and loops on wait. On each pass,
 * computeResttime subtracts the length travelled since the last pass and turns the rest into
 * milliseconds. updateSpeed credits the old speed, stores the new one and wakes the waiter with
 * notifyAll, so a speed change shortens or lengthens the wait at once. The enabled property is
 * ENABLED only while a speed is available, and waitForDelay refuses to start otherwise.
 */
package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedAvailable;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedNotAvailable;

import org.apache.log4j.Logger;

/**
 * Implementation of websynchron delay for colour control system.
 * The delay is computed from the web speed provided to the speed listener.
 */

public class WebsynchronImpl implements Websynchron {
	private final static Logger logger = Logger.getLogger(WebsynchronImpl.class);
	private final static Logger loggerAll = Logger.getLogger(WebsynchronImpl.class.getName()+"-All");
	private final DefaultPropertyManager<EnabledSupported> propertyManager;
	private EnabledSupported websynchronEnabledSupported;
	private final Listenable.Listener<Speed> speedListener;
	/**
	 * Web speed, used as mm per second by computeResttime; null while no speed is available.
	 */
	private Integer currentSpeed;
	/**
	 * -1 marks that no pass has been measured since waitForDelay reset the state, so the first
	 * pass subtracts nothing.
	 */
	private long lastTimepoint = -1;
	/**
	 * Remaining web length in mm, shared by the waiter and updateSpeed under the object lock. It
	 * can become negative, which ends the wait.
	 */
	private long restlength = -1;
	
	/**
	 * Example at speed 500: restlength 1000 gives 2000 ms on the first pass. A pass 400 ms later
	 * subtracts 400*500/1000 = 200 mm and gives 1600 ms. A null speed returns 0, which ends the
	 * caller's loop; speed 0 returns Long.MAX_VALUE, so the waiter sleeps until it is notified.
	 */
	private long computeResttime() {
		if (currentSpeed == null) {
			loggerAll.debug(Thread.currentThread().getName() + " no speed available, computeResttime is zero");
			
			return 0;
		} else {
			loggerAll.debug(Thread.currentThread().getName() + " computeResttime with speed:" + currentSpeed);
		}
		long now = System.currentTimeMillis();
		// At zero speed the subtraction is skipped, while lastTimepoint still moves to now below,
		// so stopped time never counts as travelled web.
		if (lastTimepoint != -1 && currentSpeed != 0) {
			long timeDifference = now - lastTimepoint;
			long webLength = (timeDifference * currentSpeed) / 1000;
			restlength -= webLength;
			loggerAll.debug(Thread.currentThread().getName() + " timeDifference[millis]:" + timeDifference + ", webLength[mm per sec]" + webLength + ", restlength[mm per sec]:" + restlength);
		}
		long resttime;
		if (currentSpeed == 0) {
			resttime = Long.MAX_VALUE;
			logger.debug(Thread.currentThread().getName() + " speed is zero, resttime in sec:" + resttime / 1000);
		} else {
			resttime = (restlength * 1000) / currentSpeed;
		}
		loggerAll.debug(Thread.currentThread().getName() + " resttime in millis:" + resttime);
		lastTimepoint = now;
		return resttime;
	}
	
	// ----------------------------------------------------------------------------------------------------
	// #begin public Api
	// ----------------------------------------------------------------------------------------------------

	/**
	 * Wait for a certain printUnitLength.
	 * 
	 * @param printUnitLength in mm
	 * @throws InterruptedException if the waiting thread is interrupted
	 */
	@Override
	public void waitForDelay(int printUnitLength) throws InterruptedException {
		synchronized (this) {
			if (!EnabledSupported.ENABLED.equals(websynchronEnabledSupported)) {
				throw new IllegalStateException("Cannot determine delay, command is not enabled.");
			}
			// Resetting under the lock makes the first computeResttime measure from now.
			lastTimepoint = -1;
			restlength = printUnitLength;
		}
		logger.debug(Thread.currentThread().getName() + " delay for " + restlength + " mm");
		long start = System.currentTimeMillis();
		try {
			synchronized (this) {
				// wait releases the monitor so that updateSpeed can run; its notifyAll wakes this
				// loop to recompute. The resttime > 0 bound matters because wait(0) would block
				// with no timeout.
				for (long resttime = computeResttime(); resttime > 0 && !Thread.currentThread().isInterrupted(); resttime = computeResttime()) {
					loggerAll.debug(Thread.currentThread().getName() + " start with a resttime of "
							+ resttime + " millis which is a restlength of " + restlength + " mm");
					wait(resttime);
				}
				logger.debug(Thread.currentThread().getName() + " delayed " + (System.currentTimeMillis() - start) / 1000 + " seconds");
			}
		} catch (InterruptedException e) {
			loggerAll.debug("interrupted during delay");
			throw new InterruptedException();
		}
		// Covers an interrupt that only the loop condition saw; isInterrupted does not clear the
		// flag.
		if (Thread.currentThread().isInterrupted()) {
			loggerAll.debug("throwing interrupted delay");
			throw new InterruptedException();
		}
	}
	
	private void updateSpeed(Integer newSpeed) {
		synchronized (this) {
			// Equal speeds are ignored, so repeated events neither credit length nor wake the
			// waiter.
			if (currentSpeed == null || !currentSpeed.equals(newSpeed)) {
				loggerAll.debug("speed changed to: " + newSpeed);
				if (currentSpeed != null && lastTimepoint != -1) {
					// Credit the web length travelled at the old speed before switching.
					computeResttime();
				}
				currentSpeed = newSpeed;
				notifyAll();
			}
		}
	}

	/**
	 * @return the speed listener to connect with a speed provider.
	 */
	public Listenable.Listener<Speed> getSpeedListener() {
		return speedListener;
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupported() {
		return propertyManager.getListenable();
	}
	
	// ----------------------------------------------------------------------------------------------------
	// #end public Api
	// ----------------------------------------------------------------------------------------------------
	
	private void setEnabled(boolean enabled) {
		websynchronEnabledSupported = enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		propertyManager.getChangeable().change(websynchronEnabledSupported);
	}

	@SuppressWarnings("hiding")
	public WebsynchronImpl() {
		propertyManager = new DefaultPropertyManager<EnabledSupported>(WebsynchronImpl.class.getSimpleName());
		// The enabled property starts as NOT_ENABLED until the first SpeedAvailable arrives.
		setEnabled(false);
		speedListener = new Listenable.Listener<Speed>() {

			@Override
			public void changed(Speed speed) {
				// Enables before storing an available speed, and clears the speed before
				// disabling. Other Speed types change nothing.
				if (speed instanceof SpeedAvailable) {
					setEnabled(true);
					updateSpeed(new Integer(((SpeedAvailable) speed).getSpeedValue()));
				} else if (speed instanceof SpeedNotAvailable) {
					updateSpeed(null);
					setEnabled(false);
				}
			}
		};
	}
}
