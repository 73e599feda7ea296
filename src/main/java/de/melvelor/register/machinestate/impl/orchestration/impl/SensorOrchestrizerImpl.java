/*
 * Drives all sensors of one parameter set through parametrize, switch-on, switch-off,
 * unparametrize and standby. For each sensor it builds one Callable, runs a whole batch in
 * parallel on a thread pool, waits for all of them, and turns every failure into one
 * OrchestrationException. parametrize must run first because it stores the
 * SensorsWithValidParameterSets that the other operations read. For each sensor it also creates a
 * SensorResetTransitionHandler, wired with a SensorOptimumValuesUpdater and its own parametrize
 * callable. initializedSensors records which sensors have already received initial gate and
 * illumination values at switch-on. In standby that record is kept, so switching on again does not
 * send those values a second time.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SetCamIlluminations;
import de.melvelor.register.machine.component.sensor.api.SetGateDefinitions;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;
import de.melvelor.register.measurementnetwork.impl.AmrDefinitionBuilder;
import de.melvelor.register.measurementnetwork.impl.MarkDefinitionBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class SensorOrchestrizerImpl implements SensorOrchestrizer
{
	private static final Logger logger = Logger.getLogger(SensorOrchestrizerImpl.class);
	
	/**
	 * A cached pool starts a new thread whenever no idle one is free, so all callables of a batch
	 * run at the same time. Each callable renames its thread to its own toString so that log lines
	 * name the sensor.
	 */
	private final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory()
			{
				public Thread newThread(final Runnable runnable)
				{
					return new Thread(runnable, "SingleSensorOrchestrizer");
				}
			});
	
	/**Collection of sensors which have already been initialized*/
	private final Collection<Sensor> initializedSensors = Collections.synchronizedSet(new HashSet<Sensor>());
	
	/**
	 * Null until the first parametrize; switchOn, switchOff, unparametrize and the handler factory
	 * all read it, so they depend on parametrize having run.
	 */
	private SensorsWithValidParameterSets sensorsWithValidParameterSets;
	
	/**
	 * Set only after a whole switch-on or switch-off batch succeeds; if executeCallablesAndWait
	 * throws, the flag keeps its old value.
	 */
	private boolean isSwitchedOn = false;
	
	private boolean isStandby = false;
	
	/**
	 * Captured when standby starts and cleared when it ends; it decides whether leaving standby
	 * switches the sensors on again.
	 */
	private boolean isSwitchedOnBeforeStandby = false;
	
	/**
	 * Handlers for resetting failed sensors
	 */
	private final Collection<SensorResetTransitionHandler> sensorResetTransitionHandlers
	= new HashSet<SensorResetTransitionHandler>();
		
	/**
	 * RSH always gets UNKNOWN. Other variants request the image type of their configuration, BMP
	 * or JPEG; any other type becomes UNKNOWN.
	 */
	private static Parametrize.RshCamRequestImageType getRshCamRequestImageType(final Sensor sensor)
	{
		if (sensor.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH))
			return Parametrize.RshCamRequestImageType.UNKNOWN;
		final RequestImageType requestImageType = sensor.getConfiguration().getRequestImageProperties().getRequestImageType();
		if (RequestImageType.BMP.equals(requestImageType))
			return Parametrize.RshCamRequestImageType.BMP;
		if (RequestImageType.JPEG.equals(requestImageType))
			return Parametrize.RshCamRequestImageType.JPEG;
		return Parametrize.RshCamRequestImageType.UNKNOWN;
	}

	private Callable<Void> createParametrizeCallable(final Sensor sensor, final ValidSensorParameterSet parameterSet)
	{
		return new Callable<Void>()
		{
			public Void call() throws Exception
			{
				// The pooled thread keeps this name until its next task renames it; for example,
				// the sensor with index 2 logs as "Parametrize sensor 3".
				Thread.currentThread().setName(toString());
				logger.debug(this + ": start");
				
				final NoParameterCommand gotoIdle = sensor.getCommands().getGotoIdle();
				// Going to idle is sent only when the command reports ENABLED; in every other case
				// parametrize is sent without it.
				if (gotoIdle.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED))
					gotoIdle.execute();
				
				final Parametrize parametrizeCommand = sensor.getCommands().getParametrize();
				// The sensor takes the mark field as mark definition and AMR definitions.
				final AmrDefinitionBuilder amrDefinitionBuilder = new AmrDefinitionBuilder();
				parametrizeCommand.parametrize(
						new MarkDefinitionBuilder().createMarkDefinition(parameterSet.getPartialMarkField()),
						parameterSet.getMarkSetPositions(),
						new AmrDefinitions(amrDefinitionBuilder.buildAmrDefinition(parameterSet.getPartialMarkField().getAmr()),
								amrDefinitionBuilder.buildAmrDefinition(parameterSet.getPartialMarkField().getAmrSeparatePrintunit())),
						parameterSet.getMeasuringMethod(),
						parameterSet.getMarkCenterGate(),
						parameterSet.getFormatSettings(),
						parameterSet.getGear(),
						parameterSet.getScaleValues(),
						getRshCamRequestImageType(sensor),
						parameterSet.getMountedRotation(),
						parameterSet.getCylinderPosSettings(),
						parameterSet.getIncrementalEncoderSettings(),
						parameterSet.getTrigger(),
						parameterSet.getAutomaticGateTracking());
				logger.debug(this + ": end");
				return null;
			};
			
			@Override
			public String toString()
			{
				// The index is shown plus one, so index 0 is reported as sensor 1.
				return "Parametrize sensor " + (sensor.getIndex()+1);
			}
		};
	}
	
	public void parametrize(final SensorsWithValidParameterSets newSensorsWithValidParameterSets) throws OrchestrationException
	{
		logger.debug("Start parametrization of all sensors");
		
		// Stored first because createSensorResetTransitionHandler below and the later switch
		// operations read this field.
		this.sensorsWithValidParameterSets = newSensorsWithValidParameterSets;
		
		// Handlers from the previous parameter set are removed before new ones are created, so
		// only handlers for the current set stay registered.
		unparametizeAndClearSensorResetTransitionHandlers();
		
		//retain all initialized sensors that are the sensors in the new parameter set
		if (isStandby)
			initializedSensors.retainAll(sensorsWithValidParameterSets.getSensors());
		//reset the sensors that were already initialized
		else
			initializedSensors.clear();
			
		// In standby only sensors that are still in the new set keep their initialized mark. For
		// example, initialized {A, B} and a new set {B, C} leave {B}, so the next switch-on sends
		// initial values to C only. Outside standby the record is cleared and every sensor gets
		// them again.
		logger.debug("Initialized sensors: " + initializedSensors);

		final List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
		
		for (final Sensor sensor : sensorsWithValidParameterSets.getSensors())
		{
			final ValidSensorParameterSet parameterSet = sensorsWithValidParameterSets.getValidParameterSetForSensor(sensor);
			
			callableList.add(createParametrizeCallable(sensor, parameterSet));
			
			//set up the handler for sensor resets
			final SensorResetTransitionHandler sensorResetTransitionHandler = createSensorResetTransitionHandler(sensor);
			// Handlers are created and parametrized on the calling thread, one per sensor, before
			// any parametrize callable runs.
			sensorResetTransitionHandler.parametrize();
			sensorResetTransitionHandlers.add(sensorResetTransitionHandler);
		}	
		
		// Blocks until the parametrize callable of every sensor has finished; one exception
		// reports every sensor that failed.
		executeCallablesAndWait(callableList);
		
		logger.debug("End parametrization of all sensors");
	}
	
	@Override
	public void unparametrize() throws OrchestrationException
	{
		// Sensors are unparametrized one by one on the calling thread; the first MachineException
		// stops the loop, so later sensors receive no unparametrize command.
		unparametizeAndClearSensorResetTransitionHandlers();
		
		for (final Sensor sensor : sensorsWithValidParameterSets.getSensors())
		{
			try
			{
				sensor.getCommands().getUnparametrize().execute();
			}
			catch (MachineException e)
			{
				throw new OrchestrationException(e);
			}
		}
	}
	
	private Callable<Void> createSwitchOnCallable(final Sensor sensor)
	{
		return new Callable<Void>()
		{
			public Void call() throws Exception
			{
				Thread.currentThread().setName(toString());
				logger.debug(this + ": start");
				
				final NoParameterCommand startMeasuring = sensor.getCommands().getStartMeasuring();
				// A sensor that reports NOT_ENABLED fails its callable with a MachineException,
				// and that message appears in the combined error. Any other state goes on to start
				// measuring.
				if (startMeasuring.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_ENABLED))
				{
					throw new MachineException("Cannot start measuring for sensor " + (sensor.getIndex() + 1));
				}

				logger.debug(this + ": start measuring");
				startMeasuring.execute();
				
				logger.debug(this + ": start zeroToPosXSetSavedToRef");
				final NoParameterCommand zeroToPosXSetSavedToRef = sensor.getCommands().getZeroToPosXSetSavedToRef();
				// Setting the reference is optional and runs only when the command reports
				// ENABLED.
				if (zeroToPosXSetSavedToRef.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED))
				{
					zeroToPosXSetSavedToRef.execute();
				}

				// add returns true only the first time since the record was last cleared or
				// trimmed, so each sensor gets its initial values once. Because the set is
				// synchronized, two parallel callables cannot both claim the same sensor.
				if (initializedSensors.add(sensor))
				{
					logger.debug(this + " not initialized. Send initial parameters now.");
					
					final ValidSensorParameterSet sensorParameterSet =
						sensorsWithValidParameterSets.getValidParameterSetForSensor(sensor);
					
					boolean initializeGateDefinitions = true;
					
					//check whether the sensor is a slaved sensor
					final Sensor masterSensor = sensor.getMasterSensorForGateFollowing();
					
					// A slaved sensor skips its own gate definitions only when its master is part
					// of the same parameter set; if the master is absent or null, the sensor gets
					// its own initial gate values.
					if (masterSensor != null && sensorsWithValidParameterSets.getSensors().contains(masterSensor))
					{
						initializeGateDefinitions = false;
					}
					
					if (initializeGateDefinitions)
					{
						logger.debug(this + ": start setGateDefinitions");
						final SetGateDefinitions setGatDefinitions = sensor.getCommands().getSetGateDefinitions();
						setGatDefinitions.setGateDefinitions(
								sensorParameterSet.getInitialDistanceZeroPositionToFirstMarkMm(), 
								sensorParameterSet.getInitialGateSizeYMm());
					}
					
					logger.debug(this + ": start setCamIlluminations");
					final SetCamIlluminations setCamIlluminations = sensor.getCommands().getSetCamIlluminations();
					setCamIlluminations.setCamIlluminations(
							sensorParameterSet.getInitialFlash(), 
							sensorParameterSet.getInitialBrightnessFlashOne(), 
							sensorParameterSet.getInitialBrightnessFlashTwo());
					
					logger.debug(this + ": start brightnessAustomatic");
					// Automatic brightness is always set explicitly, either started or stopped, so
					// the sensor's earlier state does not carry over.
					if (sensorParameterSet.isInitialBrightnessAutomatic())
					{
						sensor.getCommands().getBrightnessAutomaticStart().execute();
					}
					else
					{
						sensor.getCommands().getBrightnessAutomaticStop().execute();
					}
				}
				else
				{
					logger.debug(this + " has been initialized before");
				}
				
				logger.debug(this + ": end");
				return null;
			};
			
			@Override
			public String toString()
			{
				return "Switch on sensor " + (sensor.getIndex()+1);
			}
		};
	}
	
	public void switchOn() throws OrchestrationException
	{
		logger.debug("Start switching on all sensors");

		final List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
		
		for (final Sensor sensor : sensorsWithValidParameterSets.getSensors())
		{
			callableList.add(createSwitchOnCallable(sensor));
		}

		executeCallablesAndWait(callableList);
		
		// Reached only when every sensor switched on without error.
		isSwitchedOn = true;
		
		logger.debug("End switching on all sensors");
	}

	public void switchOff() throws OrchestrationException
	{
		logger.debug("Start switching off all sensors");

		final List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
		
		for (final Sensor sensor : sensorsWithValidParameterSets.getSensors())
		{
			callableList.add(new Callable<Void>()
			{
				public Void call() throws Exception
				{
					Thread.currentThread().setName(toString());
					logger.debug(this + ": start");

					// Going to idle is sent without checking whether it is enabled, unlike in the
					// parametrize callable.
					sensor.getCommands().getGotoIdle().execute();
					
					logger.debug(this + ": end");
					return null;
				};
				
				@Override
				public String toString()
				{
					return "Switch off sensor " + (sensor.getIndex()+1);
				}
			});
		}

		executeCallablesAndWait(callableList);
		
		isSwitchedOn = false;

		logger.debug("End switching off all sensors");
	}
	
	public void setStandby(final boolean isStandby) throws OrchestrationException
	{
		logger.debug("Start setStandby: " + isStandby);
		
		// Stored before any switching, because parametrize reads it to decide whether to keep the
		// initialized record.
		this.isStandby = isStandby;
		
		if (isStandby)
		{
			// Example: when the sensors are on, setStandby(true) stores true here and switches
			// them off; setStandby(false) later switches them on again and resets this flag.
			isSwitchedOnBeforeStandby = isSwitchedOn;
			
			if (isSwitchedOn)
			{
				//switch off the sensors
				logger.debug("Being switched on, going to standby mode.");
				switchOff();
			}
			else
			{
				logger.debug("Being switched off, do nothing.");
			}
		}
		else
		{
			if (isSwitchedOnBeforeStandby)
			{
				//switch on the sensors
				logger.debug("Was switched on before going to standby mode. Switch on again.");
				switchOn();
			}
			else
			{
				logger.debug("Was switched off before going to standby mode. Do nothing.");
			}
			
			isSwitchedOnBeforeStandby = false;
		}
		
		logger.debug("End setStandby: " + isStandby);
	}

	/**
	 * Invokes all {@link Callable}s and wait for termination of all.
	 * If any exceptions were thrown an {@link OrchestrationException} will be thrown. The {@link Exception#getMessage()} of 
	 * the {@link OrchestrationException} will contain the errors of all exceptions.
	 * @param collection
	 * @throws OrchestrationException
	 */
	private void executeCallablesAndWait(final List<Callable<Void>> collection) throws OrchestrationException
	{
		final List<Future<Void>> futureList; 
		
		try
		{
			// invokeAll returns only after every callable has completed, and it returns the
			// futures in list order, so future i belongs to collection.get(i) below.
			futureList = executorService.invokeAll(collection);
		}
		catch (InterruptedException e)
		{
			//thread has been interrupted, we should stop doing anything

			//if thread has been interrupted restore the flag
            Thread.currentThread().interrupt();
			
			// On interruption the method returns normally without reading any result and without
			// throwing.
			return;
		}
		
		boolean anyExceptionOccurred = false;
		final StringBuffer errMsg = new StringBuffer("The following error(s) occurred during this action:\n");
		
        for (int i=0; i<futureList.size(); i++)
        {
        	try
        	{
        		// The future is already complete, so get returns at once; a failure shows up as an
        		// ExecutionException that wraps the callable's own exception.
        		futureList.get(i).get();
        	}
        	catch (InterruptedException e)
        	{
    			//if thread has been interrupted restore the flag
                Thread.currentThread().interrupt();
            }
        	catch (ExecutionException e)
        	{
        		anyExceptionOccurred = true;
        		logger.error("Caught exception during " + collection.get(i), e.getCause());
        		// Each failure adds one indented line, for example "  Switch on sensor 2: Cannot
        		// start measuring for sensor 2".
        		errMsg.append("  ").append(collection.get(i)).append(": ").append(e.getCause().getMessage()).append('\n');
        	}
		}
		
        if (anyExceptionOccurred)
        {
        	// Thrown only after every future has been checked, so the message lists all failed
        	// sensors, not just the first.
        	throw new OrchestrationException(errMsg.toString());
        }
	}
	
	/**
	 * Creates a {@link SensorResetTransitionHandler} for a sensor.
	 * @param sensorDelegate
	 * @return The SensorResetTransitionHandler
	 */
	private SensorResetTransitionHandler createSensorResetTransitionHandler(final Sensor sensorDelegate)
	{
		//create the callable that re-parametrizes the sensor after a reset
		final ValidSensorParameterSet parameterSet = sensorsWithValidParameterSets.getValidParameterSetForSensor(sensorDelegate);
		
		// The reset handler gets its own callable, built from the same parameter set as the batch
		// run in parametrize.
		final Callable<Void> resetEndParametrizeCallable = createParametrizeCallable(sensorDelegate, parameterSet);
		
		// Each sensor gets its own updater, so optimum values cached from one sensor are never
		// sent to another.
		final SensorOptimumValuesUpdater sensorUpdater = new SensorOptimumValuesUpdater(sensorDelegate);
		
		final SensorResetExecutor sensorResetExecutor = new SensorResetExecutor(
				sensorDelegate,
				resetEndParametrizeCallable,
				sensorUpdater);
		
		return new SensorResetTransitionHandler(sensorDelegate, sensorResetExecutor);
	}
	
	private void unparametizeAndClearSensorResetTransitionHandlers()
	{
		for (final SensorResetTransitionHandler sensorResetTransitionHandler : sensorResetTransitionHandlers)
		{
			sensorResetTransitionHandler.unparametrize();
		}
		
		// Cleared after the loop rather than inside it, so the set is not changed while it is
		// being iterated.
		sensorResetTransitionHandlers.clear();
	}
}
