/*
 * Runs one sensor calibration on its own thread. It switches the sensor to calibration mode and
 * waits until that mode is active. It then starts the calibration with the given fibre optic and
 * paper flags and sleeps until the calibration state listenable reports INACTIVE. Finally it
 * switches back to idle and waits for idle mode. The calibrationInactive flag is shared between
 * this thread and a listener called from elsewhere, and both touch it only while holding this
 * thread object's monitor.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.GotoMode;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

class CalibrationThread extends Thread
{
	private static final Logger logger = Logger.getLogger(CalibrationThread.class);
	private final int sensorIndex;
	private final CommandCalibration commandCalibration;
	private final GotoMode gotoMode;
	private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
	private final Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable;
	private final boolean fibreOpticOne;
	private final boolean fibreOpticTwo;
	private final boolean paperCalibration;
	/**
	 * This flag is set by the listener on INACTIVE, reset before calibration starts and read in
	 * the wait loop, always under the lock on this.
	 */
	private boolean calibrationInactive;

	CalibrationThread(final int sensorIndex, final CommandCalibration commandCalibration, final GotoMode gotoMode, final BlockingAccessToCurrentMode blockingAccessToCurrentMode, final Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable, final boolean fibreOpticOne, final boolean fibreOpticTwo, final boolean paperCalibration)
	{
		// The thread is named after the sensor, for example "CalibrationThread 3" for sensor index
		// 3.
		super("CalibrationThread " + sensorIndex);
		this.sensorIndex = sensorIndex;
		this.commandCalibration = commandCalibration;
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
		this.calibrationStateListenable = calibrationStateListenable;
		this.fibreOpticOne = fibreOpticOne;
		this.fibreOpticTwo = fibreOpticTwo;
		this.paperCalibration = paperCalibration;
	}

	@Override
	public void run()
	{
		logger.debug("executing calibration for sensor " + sensorIndex + ", fibreOpticOne " + fibreOpticOne + ", fibreOpticTwo " + fibreOpticTwo);

		// wakes up this thread once the calibration has become inactive again
		final Listenable.Listener<CalibrationStateAdapter.CalibrationState> calibrationStateListener = new Listenable.Listener<CalibrationStateAdapter.CalibrationState>()
		{
			@Override
			public void changed(CalibrationStateAdapter.CalibrationState calibrationState)
			{
				logger.debug("new calibration state:" + calibrationState);
				if(calibrationState.equals(CalibrationStateAdapter.CalibrationState.INACTIVE))
				{
					synchronized(CalibrationThread.this)
					{
						logger.debug("notifying calibration thread");
						calibrationInactive = true;
						CalibrationThread.this.notifyAll();
					}
				}
			}
		};

		try
		{
			// The listener is registered before the mode switch so that no INACTIVE report after
			// this point is lost, and the finally block removes it on every exit.
			calibrationStateListenable.addListener(calibrationStateListener);

			// Switch to calibration mode and wait until it is active
			logger.debug("setting gotoMode to calibration");
			gotoMode.gotoCalibration();

			blockingAccessToCurrentMode.waitUntilModeChangedToCalibration();
			synchronized(this)
			{
				// This discards an INACTIVE report that arrived before this point, so only a later
				// report ends the wait below.
				calibrationInactive = false;
			}
			logger.debug("starting calibration");
			commandCalibration.startCalibrate(fibreOpticOne, fibreOpticTwo,paperCalibration);

			synchronized(this)
			{
				try
				{
					logger.debug("going to sleep");
					// The loop handles a report that arrived before wait was entered, since the
					// flag is already true and no wait happens. It also handles spurious wakeups.
					while(!calibrationInactive)
					{
						this.wait();
					}
					logger.debug("awaked");
				}
				catch(InterruptedException exception)
				{
					// An interrupt is only logged, and the thread still goes on to switch the
					// sensor back to idle.
					logger.error(exception);
				}
			}

			// Calibration is done, switch to idle state again
			logger.debug("setting mode to idle");
			gotoMode.gotoIdle();

			blockingAccessToCurrentMode.waitUntilModeChangedToIdle();
		}
		catch(SensorException sensorException)
		{
			// A SensorException from any step is logged and the remaining steps are skipped, while
			// the finally block still removes the listener.
			logger.error("Caught exception", sensorException);
		}
		finally
		{
			calibrationStateListenable.removeListener(calibrationStateListener);
		}
	}
}
