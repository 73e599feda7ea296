/*
 * Corrects the distance from the zero position to the first mark in Y by the pulse difference
 * measured after a zero-position command. executeAndJoin hands the private runnable to a
 * TimeoutCommand. The runnable registers a listener, runs setZeroPosition and blocks on the shared
 * monitor until the listener stores the incremental/encoder difference in millimetres. After that,
 * executeAndJoin adds the difference to the current distance, folds the sum into one format length
 * and writes it back. parametrize must supply the format range first.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;

import org.apache.log4j.Logger;

/**
 * Sets the zero position, waits (with timeout) for the resulting difference
 * between incoming and encoder pulses and adds it to the distance from the
 * zero position to the first mark in Y, wrapped into the format length.
 */
class UnevenGearRationCorrectionExecution {
	private final Logger logger = Logger.getLogger(UnevenGearRationCorrectionExecution.class);
	private final int sensorIndex;

	private final int unevenGearRatioCorrectionTimeoutMs; 

	private final SetDistanceZeroPositionToFirstMark setZeroToFirstMarkY;
	
	private final Listenable<SensorGateInfo> sensorGateInfoListenable;
	private final NoParameterCommandWithResult<Void> setZeroPosition;
	
	private final Listenable<Integer> incEncDifferenceMicrometerListenable;
	private DoubleRange formatSettingsMm;
	
	private Object monitor;
	private MachineException machineException;
	
	/**
	 * Written by the listener under the monitor and read by run and executeAndJoin;
	 * Double.MIN_VALUE means no difference has arrived in the current run.
	 */
	double incEncDifferenceMm;
	
	private final Listenable.Listener<Integer> incEncDifferenceMicrometerListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer incEncDifferenceMicrometer) {
			synchronized (monitor) {
				// Converts micrometres to millimetres, e.g. 1500 becomes 1.5; the notifyAll below
				// wakes the waiting run.
				incEncDifferenceMm = ((double)incEncDifferenceMicrometer)/1000d;
				logger.debug(UnevenGearRationCorrectionExecution.this.toString()+"notifying monitor,"
						+"incEncDifferenceMicrometer changed to "+incEncDifferenceMicrometer);
				monitor.notifyAll();
			}
		}
	};
	
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Reset on every run so that a value from an earlier execution cannot end the wait at
			// once.
			incEncDifferenceMm = Double.MIN_VALUE; // marker: no difference received yet
			machineException = null;
			// Registered before setZeroPosition executes, so a difference reported in reaction to
			// that command is not lost.
			incEncDifferenceMicrometerListenable.addListener(incEncDifferenceMicrometerListener, false);
			try {
				setZeroPosition.execute();

				synchronized (monitor) {
					// Rechecks the marker after each wakeup, because wait can return before a new
					// difference has been stored.
					while (incEncDifferenceMm==Double.MIN_VALUE) {
						logger.debug(UnevenGearRationCorrectionExecution.this.toString()+"monitor starts waiting");
						monitor.wait();
						logger.debug(UnevenGearRationCorrectionExecution.this.toString()+"monitor awaked");
					}
				}
			}
			catch (InterruptedException e) {
				// Run cannot throw checked exceptions, so each failure is stored here;
				// executeAndJoin rethrows it once the timeout command returns.
				machineException = new MachineException(e);
			}
			catch (MachineException e) {
				machineException = e;
			}
			catch (Throwable e) {
				machineException = new MachineException(e);
			} finally {
				// Removed on every path, so later changes no longer overwrite the field between
				// executions.
				incEncDifferenceMicrometerListenable.removeListener(incEncDifferenceMicrometerListener);
			}
		}
	};
	
	UnevenGearRationCorrectionExecution(int sensorIndex,
			SetDistanceZeroPositionToFirstMark setZeroToFirstMarkY,
			Listenable<SensorGateInfo> sensorGateInfoListenable,
			NoParameterCommandWithResult<Void> setZeroPosition,
			Listenable<Integer> incEncDifferenceMicrometerListenable,
			int unevenGearRatioCorrectionTimeoutMs) {
		this.sensorIndex = sensorIndex;
		this.setZeroToFirstMarkY = setZeroToFirstMarkY;
		this.sensorGateInfoListenable = sensorGateInfoListenable;
		this.setZeroPosition = setZeroPosition;
		this.incEncDifferenceMicrometerListenable = incEncDifferenceMicrometerListenable;
		this.unevenGearRatioCorrectionTimeoutMs = unevenGearRatioCorrectionTimeoutMs;
		monitor = new Object();
	}
	
	/**
	 * Must be called before executeAndJoin; if formatSettingsMm is still null, reading its upper
	 * limit fails and surfaces as a MachineException from the final catch.
	 */
	void parametrize(DoubleRange formatSettingsMm) {
		this.formatSettingsMm = formatSettingsMm;
	}
	
	void executeAndJoin() throws MachineException {
		try {
			final TimeoutCommand timeoutCommand = new TimeoutCommand(unevenGearRatioCorrectionTimeoutMs,
					"UnevenGearRationCorrection of Sensor "+sensorIndex);
			timeoutCommand.execute(runnable);

			// A failure inside the runnable ends the command before any distance is written.
			if (machineException!=null)
				throw machineException;
			SensorGateInfo sensorGateInfo = sensorGateInfoListenable.readAdmitNullValue();
			// Without gate info the correction starts from 0 mm.
			double zeroTofirstMarkY = 0;
			if (sensorGateInfo!=null)
				zeroTofirstMarkY = sensorGateInfoListenable.readAdmitNullValue().getZeroToFirstMarkYMm();
			logger.debug(this+"setZeroToFirstMarkY is called with incEncDifferenceMm:"+incEncDifferenceMm);
			double newZeroToFirstMarkYMm = zeroTofirstMarkY+incEncDifferenceMm;
			// limitate settings to format length:
			final double formatMm = formatSettingsMm.getUpperLimit();
			// Adds or subtracts at most one format length, e.g. format 500: 480 + 30 = 510 becomes
			// 10, and 10 - 25 = -15 becomes 485.
			if (newZeroToFirstMarkYMm < 0)
				newZeroToFirstMarkYMm+=formatMm;
			else if (newZeroToFirstMarkYMm >= formatMm)
				newZeroToFirstMarkYMm-=formatMm;
			setZeroToFirstMarkY.setDistanceZeroPositionToFirstMark(newZeroToFirstMarkYMm);
		} catch (TimeoutException e) {
			// A timed-out wait is reported to callers as a MachineException like every other
			// failure.
			throw new MachineException(e);
		} catch (TimeoutExecutionException e) {
			logger.error("Unexpected interrupt", e);
			throw new MachineException(e);
		} catch (Throwable e) {
			// must not happen:
			logger.error("Unexpected exception", e); 
			throw new MachineException(e);
		}
	}
	
	@Override
	public String toString() {
		return UnevenGearRationCorrectionExecution.class.getSimpleName()+"["+sensorIndex+"]";
	}
}
