/*
 * Runs one sensor's reset reactions on its own single-thread executor, so start and end handling
 * runs off the caller's thread in the order it was submitted. Reset start suppresses optimum-value
 * notifications and sends the sensor to idle. Reset end restarts measuring directly if the sensor
 * still reports PARAMETRIZED; otherwise it unparametrizes, reparametrizes through the supplied
 * callable, restarts measuring and reapplies optimum values. The finally block of the reset-end
 * task ends the notification suppression whether the task succeeded or failed.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.impl.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Handles all necessary reset stuff (stop measuring, parametrization,
 * start/switch on measuring, updates of optimum values after parametrization,
 * etc.) for a single sensor.
 * 
 */
class SensorResetExecutor {

	private static final Logger logger = Logger.getLogger(SensorResetExecutor.class);

	private final Sensor sensor;

	private final Callable<Void> resetEndParametrizeCallable;

	private final SensorOptimumValuesUpdater sensorOptimumValuesUpdater;

	/**
	 * A single worker thread, named after toString, for example "SensorResetExecutor[0]".
	 */
	private final Executor executor;

	SensorResetExecutor(final Sensor sensor, final Callable<Void> resetEndParametrizeCallable,
			SensorOptimumValuesUpdater sensorOptimumValuesUpdater) {
		this.sensor = sensor;
		this.resetEndParametrizeCallable = resetEndParametrizeCallable;
		this.sensorOptimumValuesUpdater = sensorOptimumValuesUpdater;

		executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, SensorResetExecutor.this.toString());
			}
		});
	}

	void onResetStart() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					logger.debug(SensorResetExecutor.this + " onResetStart()");
					sensorOptimumValuesUpdater.startSuppressNotifications();
					sensor.getCommands().getGotoIdle().execute_2();
					logger.debug(SensorResetExecutor.this + " successfully onResetStart()");
				} catch (Throwable e) {
					logger.error("Couldn't handle reset start of sensor " + sensor.getIndex(), e);
				}
			}
		};
		executor.execute(runnable);
	}

	void onResetEnd() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					NoParameterCommand startMeasuring = sensor.getCommands().getStartMeasuring();

					// If the sensor is still PARAMETRIZED after the reset, its parameters were
					// kept, so only measuring and automatic brightness are restored.
					if (sensor.getFeedback().getParametrizedStateListenable().readAdmitNullValue()
							.equals(ParametrizedAdapter.ParametrizedState.PARAMETRIZED)) {
						logger.debug(SensorResetExecutor.this
								+ " start switch on resetted sensor without parametrizing");
						if (startMeasuring.getEnabledSupportedListenable().readAdmitNullValue()
								.equals(EnabledSupported.NOT_ENABLED)) {
							// Caught by the catch below and logged. Unlike the orchestrizer's
							// message, the raw index is used, so index 0 reads "sensor 0".
							throw new MachineException("Cannot start measuring for sensor "
									+ sensor.getIndex());
						} else {
							startMeasuring.execute_2();
						}
						sensorOptimumValuesUpdater.updateBrightnessAutomatic();
					} else {
						logger.debug(SensorResetExecutor.this
								+ " start unparametrizing and parametrizing resetted sensor");
						sensor.getCommands().getUnparametrize().execute_2();
						// Called directly on this executor's thread, so the callable's setName
						// renames this thread to "Parametrize sensor n" from this point on.
						resetEndParametrizeCallable.call();

						logger.debug(SensorResetExecutor.this + " start switch on resetted sensor");
						if (startMeasuring.getEnabledSupportedListenable().readAdmitNullValue()
								.equals(EnabledSupported.NOT_ENABLED)) {
							throw new MachineException("Cannot start measuring for sensor "
									+ sensor.getIndex());
						} else {
							startMeasuring.execute_2();
						}

						logger.debug(SensorResetExecutor.this + " setting optimum values");
						// Full optimum-value update, because the sensor received a fresh parameter
						// set.
						sensorOptimumValuesUpdater.update();
					}

					logger.debug(SensorResetExecutor.this + " successfully resetted");
				} catch (Throwable e) {
					logger.error("Couldn't handle reset end of sensor " + sensor.getIndex(), e);
				} finally {
					sensorOptimumValuesUpdater.endSuppressNotifications();
				}
			}
		};
		executor.execute(runnable);
	}

	void parametrize() {
		sensorOptimumValuesUpdater.parametrize();
	}

	void unparametrize() {
		sensorOptimumValuesUpdater.unparametrize();
	}

	@Override
	public String toString() {
		return SensorResetExecutor.class.getSimpleName() + "[" + sensor.getIndex() + "]";
	}

}
