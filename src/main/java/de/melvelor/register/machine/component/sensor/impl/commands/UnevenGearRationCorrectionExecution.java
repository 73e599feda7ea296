/*
 * Performs one correction run in two phases. First, a Runnable under TimeoutCommand zeroes the
 * position and waits on a shared monitor until the listener delivers an encoder difference,
 * recording any failure in a field instead of throwing. Second, executeAndJoin rethrows that
 * failure, or adds the difference to the current zero-to-first-mark distance from the gate info,
 * wraps the sum once into the format, and sends the result. parametrize must supply the format
 * before a run reaches the calculation.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;

import org.apache.log4j.Logger;

/**
 * Zeroes the position, waits for the next encoder difference, then shifts the zero-to-first-mark
 * distance by that difference, wrapped into [0, format).
 */
class UnevenGearRationCorrectionExecution {
	private final Logger logger = Logger.getLogger(UnevenGearRationCorrectionExecution.class);
	private final int sensorIndex;
	private final int unevenGearRatioCorrectionTimeoutMs;
	private final SetDistanceZeroPositionToFirstMark setZeroToFirstMarkY;
	private final Listenable<SensorGateInfo> sensorGateInfoListenable;
	private final NoParameterCommandWithResult<Void> setZeroPosition;
	private final Listenable<Integer> incEncDifferenceMicrometerListenable;
	/**
	 * Set by parametrize and read only at the end of executeAndJoin. Only its upper limit is used.
	 */
	private DoubleRange formatSettingsMm;
	/**
	 * Shared by the listener and the runnable: the listener writes the difference and notifies
	 * under it, and the runnable waits under it.
	 */
	private Object monitor;
	/**
	 * Written by the runnable and read by executeAndJoin after TimeoutCommand returns. It is reset
	 * at the start of each run.
	 */
	private MachineException machineException;
	/**
	 * Written under the monitor by the listener, and reset by the runnable at the start of each
	 * run.
	 */
	double incEncDifferenceMm;

	/**
	 * Registered only for the duration of one run, in the runnable, and removed in its finally
	 * block.
	 */
	private final Listenable.Listener<Integer> incEncDifferenceMicrometerListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer incEncDifferenceMicrometer) {
			synchronized (monitor) {
				// The value arrives in micrometers and is stored in mm, e.g. 1500 µm gives 1.5 mm.
				// A received 0 µm gives 0.0, which differs from the marker, so the wait still
				// ends.
				incEncDifferenceMm = incEncDifferenceMicrometer.doubleValue() / 1000.0;
				logger.debug(UnevenGearRationCorrectionExecution.this + "notifying monitor," +
						"incEncDifferenceMicrometer changed to " + incEncDifferenceMicrometer);
				// notifyAll wakes the runnable blocked in monitor.wait. The loop there then sees a
				// value other than the marker and leaves.
				monitor.notifyAll();
			}
		}
	};

	/**
	 * Catches every throwable, so a failure in zeroing or waiting ends up in machineException
	 * rather than escaping through TimeoutCommand.
	 */
	private final Runnable runnable = new Runnable() {
		public void run() {
			// Double.MIN_VALUE marks that no difference has been received yet
			incEncDifferenceMm = Double.MIN_VALUE;
			// Cleared per run, so a failure from an earlier run is not reported again.
			machineException = null;
			// The listener is registered before zeroing so that a difference caused by the zeroing
			// cannot slip past unseen.
			incEncDifferenceMicrometerListenable.addListener(incEncDifferenceMicrometerListener, false);
			try {
				// The Void result is ignored; only an exception from zeroing matters, and it skips
				// the wait entirely.
				setZeroPosition.execute();
				synchronized (monitor) {
					// The loop re-checks the marker, so a spurious wakeup keeps waiting.
					while(incEncDifferenceMm == Double.MIN_VALUE) {
						logger.debug(UnevenGearRationCorrectionExecution.this + "monitor starts waiting");
						// wait releases the monitor, which lets the listener enter its
						// synchronized block and deliver the value.
						monitor.wait();
						logger.debug(UnevenGearRationCorrectionExecution.this + "monitor awaked");
					}
				}
			} catch (InterruptedException exception) {
				// An interrupt during the wait ends the run without a difference, and
				// executeAndJoin then rethrows this wrapper.
				machineException = new MachineException(exception);
			} catch (MachineException exception) {
				// Kept as is, so the original MachineException, without another wrapper, is what
				// executeAndJoin finds.
				machineException = exception;
			} catch (Throwable exception) {
				machineException = new MachineException(exception);
			}finally{
				// Removed on every path, so a later change cannot overwrite the value of a
				// finished run.
				incEncDifferenceMicrometerListenable.removeListener(incEncDifferenceMicrometerListener);
			}
		};

	};

	UnevenGearRationCorrectionExecution(
			int sensorIndex,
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
		// Created once per executor, so the listener and the runnable always lock the same object
		// across runs.
		monitor = new Object();
	}

	/**
	 * Not synchronized. The value stored here is read at the end of the next executeAndJoin.
	 */
	void parametrize(DoubleRange newFormatSettingsMm) {
		this.formatSettingsMm = newFormatSettingsMm;
	}

	/**
	 * Runs on the caller's thread and returns only after the run has finished and the corrected
	 * distance has been sent, or throws MachineException.
	 */
	void executeAndJoin() throws MachineException {
		try {
			TimeoutCommand timeoutCommand = new TimeoutCommand(
					unevenGearRatioCorrectionTimeoutMs, "UnevenGearRationCorrection of Sensor "
							+ sensorIndex);
			// Waits at most the configured timeout. An expiry arrives as TimeoutException and is
			// wrapped below.
			timeoutCommand.execute(runnable);
			if(machineException != null) {
				// This rethrow is caught by the Throwable branch below, so the caller receives it
				// wrapped in one more MachineException and it is logged as unexpected.
				throw machineException;
			}
			// Without gate info, the previous distance counts as 0.
			double zeroTofirstMarkY = 0;
			// The gate info is read only after the wait, so it reflects the state after zeroing.
			SensorGateInfo sensorGateInfo = sensorGateInfoListenable.readAdmitNullValue();
			if(sensorGateInfo != null) {
				zeroTofirstMarkY = sensorGateInfoListenable.readAdmitNullValue().getZeroToFirstMarkYMm();
			}

			logger.debug(this + "setZeroToFirstMarkY is called with incEncDifferenceMm:" + incEncDifferenceMm);
			// Example: previous 5.0, difference -7.0, format 100 gives -2.0, wrapped to 98.0. Only
			// one wrap is applied, so a sum below -format or at or above 2*format stays outside
			// the range.
			double newZeroToFirstMarkYMm = zeroTofirstMarkY + incEncDifferenceMm;
			// parametrize must have run before this point. Otherwise the null range ends up as a
			// MachineException from the Throwable branch.
			double formatMm = formatSettingsMm.getUpperLimit();

			// If we cross formatMm boundary
			if(newZeroToFirstMarkYMm < 0){
				// Raise value to be in range [0; formatMm)
				newZeroToFirstMarkYMm += formatMm;

			}else if(newZeroToFirstMarkYMm >= formatMm){
				// If we cross formatMm boundary in other direction, lower by formatMm.
				newZeroToFirstMarkYMm -= formatMm;
			}

			// Example for the other direction: previous 95.0, difference 8.0, format 100 gives
			// 103.0, lowered to 3.0, which is sent.
			setZeroToFirstMarkY.setDistanceZeroPositionToFirstMark(newZeroToFirstMarkYMm);
		} catch (TimeoutException exception) {
			throw new MachineException(exception);
		} catch (TimeoutExecutionException exception) {
			// This branch logs, and TimeoutException does not; both reach the caller as
			// MachineException.
			logger.error("Unexpected interrupt", exception);
			throw new MachineException(exception);
		} catch (Throwable exception) {
			logger.error("Unexpected exception", exception);
			throw new MachineException(exception);
		}
	}

	/**
	 * Used as prefix in the debug lines, for example "UnevenGearRationCorrectionExecution[1]".
	 */
	public String toString() {
		return UnevenGearRationCorrectionExecution.class.getSimpleName() + "[" +  sensorIndex + "]";
	}
}
