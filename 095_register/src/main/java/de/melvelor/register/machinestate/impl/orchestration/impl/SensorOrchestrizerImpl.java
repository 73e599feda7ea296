/*
 * Coordinates a group of sensors through parametrize, switch-on, switch-off and standby, running
 * one command sequence per sensor in parallel and waiting for all of them to finish. parametrize
 * stores the sensors with their parameter sets, and switchOn, switchOff and unparametrize later
 * iterate that stored set, so parametrize has to run first. For each sensor it also registers a
 * reset transition handler that reacts to the sensor's own reset events. The initialized-sensor
 * set records which sensors have already received their initial gate, illumination and brightness
 * settings, so a later switch-on does not send them again; in standby this set survives
 * re-parametrization.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SetCamIlluminations;
import de.melvelor.register.machine.component.sensor.api.SetGateDefinitions;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class SensorOrchestrizerImpl implements SensorOrchestrizer {

	private static final Logger logger = Logger.getLogger(SensorOrchestrizerImpl.class);

	/**
	 * Threads are created on demand and reused once idle. Each thread gets a fixed name, which
	 * each callable then replaces with its own description while it runs.
	 */
	private final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {

		@Override
		public Thread newThread(final Runnable runnable) {
			return new Thread(runnable, "SingleSensorOrchestrizer");
		}
	});

	/**
	 * Filled by switch-on callables running on pool threads; parametrize clears it, or narrows it
	 * while in standby.
	 */
	private final Collection<Sensor> initializedSensors = new HashSet<>();

	/**
	 * Null until parametrize is first called; switchOn, switchOff and unparametrize dereference
	 * it.
	 */
	private SensorsWithValidParameterSets sensorsWithValidParameterSets;

	private boolean isSwitchedOn = false;

	private boolean isStandby = false;

	/**
	 * Remembers whether the sensors were on when standby began, so that leaving standby can
	 * restore that state.
	 */
	private boolean isSwitchedOnBeforeStandby = false;

	/**
	 * Holds one handler per sensor of the current parameter sets; it is emptied and rebuilt on
	 * each parametrize.
	 */
	private final Collection<SensorResetTransitionHandler> sensorResetTransitionHandlers = new HashSet<SensorResetTransitionHandler>();

	/**
	 * Builds the per-sensor parametrization task: go idle if that command is enabled, then send
	 * the whole parameter set in one command. The reset executor reuses the same kind of task to
	 * reparametrize a sensor after a reset.
	 */
	private Callable<Void> createParametrizeCallable(final Sensor sensor,
			final ValidSensorParameterSet parameterSet) {
		return new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// Renames the pool thread so that log lines identify the sensor being handled.
				Thread.currentThread().setName(toString());
				logger.debug(this + ": start");

				final NoParameterCommand gotoIdle = sensor.getCommands().getGotoIdle();
				// Only an ENABLED state sends the sensor to idle; any other state skips this step,
				// and parametrization still proceeds.
				if (gotoIdle.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
					gotoIdle.execute_2();
				}

				final Parametrize parametrizeCommand = sensor.getCommands().getParametrize();
				parametrizeCommand.parametrize(parameterSet.getMarkDefinition(),
						parameterSet.getMarkSetPositions(), parameterSet.getAmrDefinitions(),
						parameterSet.getMeasuringMethod(), parameterSet.getMarkCenterGate(),
						parameterSet.getFormatSettings(), parameterSet.getGear(), parameterSet.getScaleValues(),
						parameterSet.getRshCamRequestImageType(), parameterSet.getMountedRotation(),
						parameterSet.getCylinderPosSettings(), parameterSet.getIncrementalEncoderSettings(),
						parameterSet.getTrigger(), parameterSet.getAutomaticGateTracking());
				logger.debug(this + ": end");
				return null;
			}

			@Override
			public String toString() {
				// Adds one to the index, so the sensor with index 0 appears as "sensor 1".
				return "Parametrize sensor " + (sensor.getIndex() + 1);
			}
		};
	}

	/**
	 * The order is: store the new set, detach the old reset handlers, adjust the initialized set,
	 * then queue one callable and attach one reset handler per sensor, and finally run all
	 * callables. The handlers are attached before any parametrization command runs.
	 */
	@Override
	public void parametrize(SensorsWithValidParameterSets sensorsWithValidParameterSets)
			throws OrchestrationException {
		logger.debug("Start parametrization of all sensors");

		this.sensorsWithValidParameterSets = sensorsWithValidParameterSets;

		// Removes the listeners from the previous sensors, so that old handlers stop reacting to
		// resets.
		unparametizeAndClearSensorResetTransitionHandlers();

		// In standby, sensors that already got their initial settings and are still in the new set
		// keep that status, so the switch-on after standby does not resend them. Otherwise every
		// sensor gets its initial settings on the next switch-on.
		if (isStandby) {
			initializedSensors.retainAll(sensorsWithValidParameterSets.getSensors());
		} else {
			initializedSensors.clear();
		}
		logger.debug("Initialized sensors: " + initializedSensors);

		List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
		for (Sensor sensor : sensorsWithValidParameterSets.getSensors()) {
			ValidSensorParameterSet parameterSet = sensorsWithValidParameterSets
					.getValidParameterSetForSensor(sensor);
			callableList.add(createParametrizeCallable(sensor, parameterSet));

			SensorResetTransitionHandler sensorResetTransitionHandler = createSensorResetTransitionHandler(sensor);
			sensorResetTransitionHandler.parametrize();
			sensorResetTransitionHandlers.add(sensorResetTransitionHandler);
		}
		// Blocks until every sensor has finished; failures are gathered into a single
		// OrchestrationException.
		executeCallablesAndWait(callableList);

		logger.debug("End parametrization of all sensors");
	}

	/**
	 * Runs sequentially on the calling thread rather than on the pool. The first MachineException
	 * stops the loop, so sensors after the failing one receive no unparametrize command.
	 */
	@Override
	public void unparametrize() throws OrchestrationException {
		unparametizeAndClearSensorResetTransitionHandlers();

		for (Sensor sensor : sensorsWithValidParameterSets.getSensors()) {
			try {
				sensor.getCommands().getUnparametrize().execute_2();
			} catch (MachineException e) {
				throw new OrchestrationException(e);
			}
		}
	}

	/**
	 * Switch-on task: start measuring, optionally apply zeroToPosXSetSavedToRef, and then, only if
	 * the sensor is not yet in the initialized set, send its initial gate, illumination and
	 * brightness settings.
	 */
	private Callable<Void> createSwitchOnCallable(final Sensor sensor) {
		return new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				Thread.currentThread().setName(toString());
				logger.debug(this + ": start");

				{
					final NoParameterCommand startMeasuring = sensor.getCommands().getStartMeasuring();
					// Only NOT_ENABLED aborts the task; any other state attempts the command.
					if (startMeasuring.getEnabledSupportedListenable().readAdmitNullValue()
							.equals(EnabledSupported.NOT_ENABLED)) {
						throw new MachineException("Cannot start measuring for sensor "
								+ (sensor.getIndex() + 1));
					} else {
						logger.debug(this + ": start measuring");
						startMeasuring.execute_2();
					}
				}

				{
					logger.debug(this + ": start zeroToPosXSetSavedToRef");
					final NoParameterCommand zeroToPosXSetSavedToRef = sensor.getCommands()
							.getZeroToPosXSetSavedToRef();
					if (zeroToPosXSetSavedToRef.getEnabledSupportedListenable().readAdmitNullValue()
							.equals(EnabledSupported.ENABLED)) {
						zeroToPosXSetSavedToRef.execute_2();
					}
				}

				if (!initializedSensors.contains(sensor)) {
					logger.debug(this + " not initialized. Send initial parameters now.");
					// The sensor is added before its settings are sent. If a later step throws, it
					// still counts as initialized, and the next switch-on does not send the
					// settings again.
					initializedSensors.add(sensor);
					final ValidSensorParameterSet sensorParameterSet = sensorsWithValidParameterSets
							.getValidParameterSetForSensor(sensor);

					{
						boolean initializeGateDefinitions = true;
						final Sensor masterSensor = sensor.getMasterSensorForGateFollowing();
						// A sensor that follows a master present in the current set skips its own
						// gate definitions. If the master is null or absent from the set, the
						// sensor's initial gates are sent.
						if ((masterSensor != null)
								&& sensorsWithValidParameterSets.getSensors().contains(masterSensor)) {
							initializeGateDefinitions = false;
						}

						if (initializeGateDefinitions) {
							logger.debug(this + ": start setGateDefinitions");
							final SetGateDefinitions setGatDefinitions = sensor.getCommands()
									.getSetGateDefinitions();
							setGatDefinitions.setGateDefinitions(
									sensorParameterSet.getInitialDistanceZeroPositionToFirstMarkMm(),
									sensorParameterSet.getInitialGateSizeYMm());
						}
					}

					{
						logger.debug(this + ": start setCamIlluminations");
						final SetCamIlluminations setCamIlluminations = sensor.getCommands()
								.getSetCamIlluminations();
						setCamIlluminations.setCamIlluminations(sensorParameterSet.getInitialFlash(),
								sensorParameterSet.getInitialBrightnessFlashOne(),
								sensorParameterSet.getInitialBrightnessFlashTwo());
					}

					logger.debug(this + ": start brightnessAustomatic");
					// Exactly one of start or stop is sent, so automatic brightness ends in the
					// configured state whatever it was before.
					if (sensorParameterSet.isInitialBrightnessAutomatic()) {
						sensor.getCommands().getBrightnessAutomaticStart().execute_2();
					} else {
						sensor.getCommands().getBrightnessAutomaticStop().execute_2();
					}

				} else {
					logger.debug(this + " has been initialized before");
				}

				logger.debug(this + ": end");
				return null;
			}

			@Override
			public String toString() {
				return "Switch on sensor " + (sensor.getIndex() + 1);
			}
		};
	}

	/**
	 * isSwitchedOn is set only after every callable succeeded; an OrchestrationException leaves
	 * the flag unchanged.
	 */
	@Override
	public void switchOn() throws OrchestrationException {
		logger.debug("Start switching on all sensors");
		List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
		for (Sensor sensor : sensorsWithValidParameterSets.getSensors()) {
			callableList.add(createSwitchOnCallable(sensor));

		}
		executeCallablesAndWait(callableList);
		isSwitchedOn = true;
		logger.debug("End switching on all sensors");
	}

	@Override
	public void switchOff() throws OrchestrationException {
		logger.debug("Start switching off all sensors");
		List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();

		for (final Sensor sensor : sensorsWithValidParameterSets.getSensors()) {
			callableList.add(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					Thread.currentThread().setName(toString());
					logger.debug(this + ": start");
					sensor.getCommands().getGotoIdle().execute_2();
					logger.debug(this + ": end");
					return null;
				}

				@Override
				public String toString() {
					return "Switch off sensor " + (sensor.getIndex() + 1);
				}
			});
		}
		executeCallablesAndWait(callableList);
		// Set only after every sensor went idle without error.
		isSwitchedOn = false;
		logger.debug("End switching off all sensors");
	}

	/**
	 * Entering standby records the on/off state and switches off if on; leaving standby switches
	 * back on only if the sensors were on before. Two true calls in a row make the second call
	 * record the already-off state, so the later false call leaves the sensors off.
	 */
	@Override
	public void setStandby(boolean isStandby) throws OrchestrationException {
		logger.debug("Start setStandby: " + isStandby);
		this.isStandby = isStandby;

		if (isStandby) {
			isSwitchedOnBeforeStandby = isSwitchedOn;

			if (isSwitchedOn) {
				logger.debug("Being switched on, going to standby mode.");
				switchOff();
			} else {
				logger.debug("Being switched off, do nothing.");
			}
		} else {
			if (isSwitchedOnBeforeStandby) {
				logger.debug("Was switched on before going to standby mode. Switch on again.");
				switchOn();
			} else {
				logger.debug("Was switched off before going to standby mode. Do nothing.");
			}

			// Cleared so that a second false call without a new standby does nothing.
			isSwitchedOnBeforeStandby = false;
		}
		logger.debug("End setStandby: " + isStandby);
	}

	/**
	 * invokeAll runs every callable and returns only after all of them are done. If the wait is
	 * interrupted, the method restores the interrupt flag and returns without throwing. Each
	 * failure then adds one line to the message, for example "  Switch on sensor 2: Cannot start
	 * measuring for sensor 2".
	 */
	private void executeCallablesAndWait(List<Callable<Void>> collection) throws OrchestrationException {
		List<Future<Void>> futureList;
		try {
			futureList = executorService.invokeAll(collection);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}

		boolean anyExceptionOccurred = false;
		StringBuffer errMsg = new StringBuffer("The following error(s) occurred during this action:\n");
		for (int i = 0; i < futureList.size(); i++) {
			try {
				futureList.get(i).get();
			} catch (InterruptedException e) {
				// The interrupt flag is restored, and the remaining futures are still checked.
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				anyExceptionOccurred = true;
				logger.error("Caught exception during " + collection.get(i), e.getCause());
				errMsg.append("  ").append(collection.get(i)).append(": ").append(e.getCause().getMessage())
						.append('\n');
			}
		}
		if (anyExceptionOccurred) {
			throw new OrchestrationException(errMsg.toString());
		}
	}

	/**
	 * The reset executor gets a parametrize callable bound to the parameter set current at this
	 * parametrize, so a reset resends that set.
	 */
	private SensorResetTransitionHandler createSensorResetTransitionHandler(final Sensor sensorDelegate) {
		final ValidSensorParameterSet parameterSet = sensorsWithValidParameterSets
				.getValidParameterSetForSensor(sensorDelegate);
		final Callable<Void> resetEndParametrizeCallable = createParametrizeCallable(sensorDelegate,
				parameterSet);
		final SensorOptimumValuesUpdater sensorUpdater = new SensorOptimumValuesUpdater(sensorDelegate);
		final SensorResetExecutor sensorResetExecutor = new SensorResetExecutor(sensorDelegate,
				resetEndParametrizeCallable, sensorUpdater);
		return new SensorResetTransitionHandler(sensorDelegate, sensorResetExecutor);
	}

	private void unparametizeAndClearSensorResetTransitionHandlers() {
		for (SensorResetTransitionHandler sensorResetTransitionHandler : sensorResetTransitionHandlers) {
			sensorResetTransitionHandler.unparametrize();
		}
		sensorResetTransitionHandlers.clear();
	}

}
