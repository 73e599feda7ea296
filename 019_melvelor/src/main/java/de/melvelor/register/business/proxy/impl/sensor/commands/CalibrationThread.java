/*
 * Runs one sensor calibration on its own thread as a fixed sequence. It switches the sensor to
 * calibration mode and blocks until the mode is reached, starts calibration for the chosen fibre
 * optics and paper, and waits until the calibration state listenable reports INACTIVE. It then
 * switches back to idle and blocks until idle. The anonymous listener and run share
 * calibrationInactive under this thread object's monitor, using wait and notifyAll as the
 * handshake. The listener is removed in finally, so it is detached whether the sequence ends
 * normally or by SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandCalibration;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter.CalibrationState;

import org.apache.log4j.Logger;

class CalibrationThread extends Thread
{
	private final static Logger logger = Logger.getLogger(CalibrationThread.class);
	
	private final int sensorIndex;
	private final CommandCalibration commandCalibration;
	private final GotoMode gotoMode;
	private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
	private final Listenable<CalibrationState> calibrationStateListenable;
	private final boolean fibreOpticOne;
	private final boolean fibreOpticTwo;
	private final boolean paperCalibration;
	/**
	 * Guarded by the CalibrationThread monitor; it is set only by the listener and cleared once
	 * calibration mode is reached.
	 */
	private boolean calibrationInactive;
	
	CalibrationThread(int sensorIndex, CommandCalibration commandCalibration, GotoMode gotoMode, BlockingAccessToCurrentMode blockingAccessToCurrentMode, Listenable<CalibrationState> calibrationStateListenable, boolean fibreOpticOne, boolean fibreOpticTwo, boolean paperCalibration)
	{
		super("CalibrationThread " + sensorIndex);
		this.sensorIndex = sensorIndex;
		this.commandCalibration= commandCalibration;
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
		this.calibrationStateListenable = calibrationStateListenable;
		this.fibreOpticOne = fibreOpticOne;
		this.fibreOpticTwo = fibreOpticTwo;
		this.paperCalibration = paperCalibration;
	}
	
	public void run()
	{
		logger.debug("executing calibration for sensor " + this.sensorIndex + ", fibreOpticOne " + this.fibreOpticOne
				+ ", fibreOpticTwo " + this.fibreOpticTwo);
		
		Listenable.Listener<CalibrationState> calibrationStateListener =
				new Listenable.Listener<CalibrationState>()
				{
					@Override
					public void changed(CalibrationState calibrationState)
					{
						logger.debug("new calibration state:" + calibrationState);
						// Only INACTIVE wakes run; every other state is just logged.
						if (calibrationState.equals(CalibrationState.INACTIVE))
						{
							synchronized (CalibrationThread.this)
							{
								logger.debug("notifying calibration thread");
								CalibrationThread.this.calibrationInactive = true;
								CalibrationThread.this.notifyAll();
							}
						}
					}
				};
		
		try
		{
			// Registered before any mode change, so state changes during the whole sequence reach
			// the listener.
			this.calibrationStateListenable.addListener(calibrationStateListener);
			
			logger.debug("setting gotoMode to calibration");
			this.gotoMode.gotoCalibration();
			this.blockingAccessToCurrentMode.waitUntilModeChangedToCalibration();
			
			synchronized (CalibrationThread.this)
			{
				// Cleared after calibration mode is reached and before calibration starts, so an
				// INACTIVE reported earlier cannot end the wait below.
				this.calibrationInactive = false;
			}
			logger.debug("starting calibration");
			this.commandCalibration.startCalibrate(this.fibreOpticOne, this.fibreOpticTwo,this.paperCalibration);
			
			synchronized (CalibrationThread.this)
			{
				try
				{
					logger.debug("going to sleep");
					// No timeout is set: this returns once the listener has seen INACTIVE or on
					// interruption.
					while (!this.calibrationInactive)
					{
						CalibrationThread.this.wait();
					}
					logger.debug("awaked");
				}
				catch (InterruptedException e)
				{
					// An interruption ends the wait early, and the sequence still goes on to
					// switch back to idle.
					logger.error(e);
				}
			}
			
			logger.debug("setting mode to idle");
			this.gotoMode.gotoIdle();
			this.blockingAccessToCurrentMode.waitUntilModeChangedToIdle();
			
		}
		catch(SensorException e)
		{
			// A SensorException at any step skips the remaining steps, including the return to
			// idle.
			logger.error("Caught exception", e);
		}
		finally
		{
			this.calibrationStateListenable.removeListener(calibrationStateListener);
		}
	}
}
