/*
 * Reacts to a sensor's reset by running sensor commands on a new thread for each event. On reset
 * start it sends the sensor to idle; on reset end it restarts measuring, first unparametrizing and
 * re-parametrizing the sensor when it does not report itself as parametrized. The re-parametrizing
 * step is supplied as a Callable, and optimum values are then applied through the
 * SensorOptimumValuesUpdater, which also receives the parametrize and unparametrize calls
 * forwarded from here. Errors inside the threads are logged with the sensor index rather than
 * thrown to the caller.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.impl.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

class SensorResetExecutor {
	private static final Logger logger = Logger.getLogger(SensorResetExecutor.class);

	private final Sensor sensorDelegate;
	/**
	 * Called only on the reset-end path for a sensor that is not parametrized, between the
	 * unparametrize command and start measuring; its return value is ignored.
	 */
	private final Callable<Void> resetEndParametrizeCallable;
	private final SensorOptimumValuesUpdater sensorOptimumValuesUpdater;

	SensorResetExecutor(Sensor sensorDelegate, Callable<Void> resetEndParametrizeCallable, SensorOptimumValuesUpdater sensorOptimumValuesUpdater) {
		this.sensorDelegate = sensorDelegate;
		this.resetEndParametrizeCallable = resetEndParametrizeCallable;
		this.sensorOptimumValuesUpdater = sensorOptimumValuesUpdater;
	}

	/**
	 * Returns as soon as the thread is started, so the notifying listener is not blocked; start
	 * and end threads are neither joined nor ordered relative to each other.
	 */
	void onResetStart() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					logger.debug(SensorResetExecutor.this + " onResetStart()");
					sensorDelegate.getCommands().getGotoIdle().execute();
					logger.debug(SensorResetExecutor.this + " successfully onResetStart()");
				} catch (Throwable throwable) {
					// Any Throwable, including a failed idle command, ends here and is logged with
					// the sensor index instead of propagating out of run().
					logger.error("Couldn't handle reset start of sensor " + sensorDelegate.getIndex(), throwable);
				}
			}
		};
		Thread thread = new Thread(runnable, "Reset-Start " + this);
		thread.start();
	}

	void onResetEnd() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					NoParameterCommand startMeasuring = sensorDelegate.getCommands().getStartMeasuring();
					// Comparing with PARAMETRIZED.equals(...) means a null state read is treated
					// as not parametrized and takes the full re-parametrizing branch.
					if (ParametrizedAdapter.ParametrizedState.PARAMETRIZED.equals(sensorDelegate.getFeedback().getParametrizedStateListenable().readAdmitNullValue())) {
						logger.debug(SensorResetExecutor.this + " start switch on resetted sensor without parametrizing");
						// A NOT_ENABLED start command aborts with a MachineException before
						// anything is executed; the catch below only logs it.
						if (startMeasuring.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_ENABLED)) {
							throw new MachineException("Cannot start measuring for sensor " + sensorDelegate.getIndex());
						}
						startMeasuring.execute();
						// The sensor kept its parameters, so only the automatic brightness update
						// is run instead of the full optimum-value update.
						SensorResetExecutor.this.sensorOptimumValuesUpdater.updateBrightnessAutomatic();
					} else {
						logger.debug(SensorResetExecutor.this + " start unparametrizing and parametrizing resetted sensor");
						// Unparametrizing comes first so the callable re-parametrizes from a clean
						// state, and measuring starts only after the callable has returned.
						sensorDelegate.getCommands().getUnparametrize().execute();
						SensorResetExecutor.this.resetEndParametrizeCallable.call();
						logger.debug(SensorResetExecutor.this + " start switch on resetted sensor");
						if (startMeasuring.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_ENABLED)) {
							throw new MachineException("Cannot start measuring for sensor " + sensorDelegate.getIndex());
						}
						startMeasuring.execute();
						logger.debug(SensorResetExecutor.this + " setting optimum values");
						// After a fresh parametrization all optimum values are applied, not just
						// brightness.
						SensorResetExecutor.this.sensorOptimumValuesUpdater.update();
					}
					logger.debug(SensorResetExecutor.this + " successfully resetted");
				} catch (Throwable throwable) {
					logger.error("Couldn't handle reset end of sensor " + sensorDelegate.getIndex(), throwable);
				}
			}
		};
		Thread thread = new Thread(runnable, "Reset-End " + this);
		thread.start();
	}

	void parametrize() {
		this.sensorOptimumValuesUpdater.parametrize();
	}

	void unparametrize() {
		this.sensorOptimumValuesUpdater.unparametrize();
	}

	@Override
	public String toString() {
		// This text names the reset threads and prefixes the debug messages, so it identifies the
		// sensor by its index.
		return SensorResetExecutor.class.getSimpleName() + "[" + this.sensorDelegate.getIndex() + "]";
	}
}
