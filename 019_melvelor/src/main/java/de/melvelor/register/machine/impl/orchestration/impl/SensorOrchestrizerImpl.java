/*
 * Drives every sensor of a measurement network through parametrization, switching on, switching
 * off and standby, sending each sensor's commands in its own pooled task and waiting for all of
 * them to end. parametrize stores the sensor set that unparametrize, switchOn and switchOff read
 * later, so it has to run first. A synchronized set records which sensors have already received
 * their initial values. The standby flags decide whether that record survives a new
 * parametrization and whether waking up switches the sensors back on. Failures from the parallel
 * tasks are gathered into one OrchestrationException once every task has ended.
 */
package de.melvelor.register.machine.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Parametrize;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetFlash;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.impl.orchestration.OrchestrationException;
import de.melvelor.register.machine.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;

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

@SuppressWarnings("PMD.ExcessiveClassLength")
class SensorOrchestrizerImpl implements SensorOrchestrizer {
    private static final Logger logger = org.apache.log4j.Logger.getLogger(SensorOrchestrizerImpl.class);
    
    /**
     * Runs the per-sensor actions in parallel.
     */
    private final ExecutorService executorService = Executors
            .newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable r) {
                    // All worker threads share this name, so the parallel sensor tasks are told
                    // apart in the log by the task text each message starts with.
                    return new Thread(r, "SingleSensorOrchestrizer");
                }
            });

    /**
     * During subsequent switching on of a sensor there is no need to init it a second time
     */
    private final Collection<SensorDelegate> initializedSensors = Collections.synchronizedSet(new HashSet<SensorDelegate>());
    /**
     * Set by parametrize and read by every other public method; it has no value until parametrize
     * has run.
     */
    private SensorsWithValidParameterSets sensorsWithValidParameterSets;


    /**
     * Becomes true only when switchOn's tasks have finished without a reported failure, and
     * switchOff sets it false the same way.
     */
    private boolean isSwitchedOn = false;
    /**
     * Also read by parametrize to decide whether the record of initialized sensors is trimmed or
     * cleared.
     */
    private boolean isStandby = false;
    /**
     * Snapshot of isSwitchedOn taken when entering standby, used on wake-up to decide whether to
     * switch on again.
     */
    private boolean isSwitchedOnBeforeStandby = false;

    @Override
    public void parametrize(final SensorsWithValidParameterSets aSensorsWithValidParameterSets) throws OrchestrationException {
        logger.debug("Start parametrization of all sensors");
        this.sensorsWithValidParameterSets = aSensorsWithValidParameterSets;
        
        //clear state
        if (isStandby) {
            // In standby a sensor keeps its initialized mark as long as it remains in the new set.
            // For example, with A and B initialized and a new set of B and C, only B stays, and
            // the next switchOn initializes C alone.
            initializedSensors.retainAll(sensorsWithValidParameterSets.getSensors());
        } else {
            // Outside standby every sensor counts as new, so the next switchOn sends initial
            // values to all of them.
            initializedSensors.clear();
        }
        logger.debug("Initialized sensors: " + initializedSensors);
        final List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
        for (final SensorDelegate sensor : sensorsWithValidParameterSets.getSensors()) {
            // The parameter set is looked up on the calling thread and captured by the task, so
            // the task does not read the shared field.
            final ValidSensorParameterSet parameterSet = sensorsWithValidParameterSets.getValidParameterSetForSensor(sensor);
            callableList.add(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    logger.debug(this + ": start");
                    
                    // go to idle first if the sensor allows it
                    final NoParameterCommand gotoIdle = sensor.getCommands().getGotoIdle();
                    // Comparing from the constant side tolerates a null state: a sensor that
                    // reports no state skips going idle instead of failing.
                    if (EnabledSupported.ENABLED.equals(gotoIdle.getEnabledSupportedListenable().readAdmitNullValue())) {
                        gotoIdle.execute();
                    }
                    
                    final Parametrize parametrizeCommand = sensor.getCommands().getParametrize();
                    // Hands every value of the sensor's parameter set to the sensor in one call;
                    // each sensor runs this in its own task.
                    parametrizeCommand.parametrize(
                            parameterSet.getPartialMarkField(), parameterSet.getMarkSetPositions(),
                            parameterSet.getMeasuringMethod(), parameterSet.getFormatSettings(),
                            parameterSet.getGear(), parameterSet.getScaleValues(),
                            parameterSet.getMountedRotation(), parameterSet.getCylinderPosSettings(),
                            parameterSet.getIncrementalEncoderSettings(), parameterSet.getTrigger(),
                            parameterSet.getAutomaticGateTracking(), parameterSet.getDistanceZeroPositionToFirstMarkOffsetMm(), 
                            parameterSet.isEnableCanChangeGatePosition());
                    logger.debug(this + ": end");
                    return null;
                }
                @Override
                public String toString() {
                    // This text labels the task in the debug log and in the combined error
                    // message.
                    return "Parametrize sensor " + sensor.getIndex();
                }
            });
        }
        // Blocks until every sensor task has ended; a failure in one task does not stop the
        // others.
        executeCallablesAndWait(callableList);
        logger.debug("End parametrization of all sensors");
    }

    @Override
    public void unparametrize() throws OrchestrationException {
        // Runs one sensor after another on the calling thread, and the first failure ends the
        // loop, so later sensors are never sent the command.
        for (final SensorDelegate sensor : sensorsWithValidParameterSets.getSensors()) {
            try {
                sensor.getCommands().getUnparametrize().execute();
            } catch (final MachineException e) {
                throw new OrchestrationException(e);
            }
        }
    }

    @Override
    public void switchOn() throws OrchestrationException {
        logger.debug("Start switching on all sensors");
        final List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
        for (final SensorDelegate sensor : sensorsWithValidParameterSets.getSensors()) {
            callableList.add(new java.util.concurrent.Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    logger.debug(this + ": start");
                    
                    final NoParameterCommand startMeasuring = sensor.getCommands().getStartMeasuring();
                    // A NOT_ENABLED start command fails only this sensor's task, before anything
                    // is sent, and its message ends up in the combined OrchestrationException.
                    if (startMeasuring.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_ENABLED)) {
                        throw new MachineException("Can't start measuring for sensor " + sensor.getIndex());
                    }
                    startMeasuring.execute();
                    
                    final NoParameterCommand zeroToPosXSetSavedToRef = sensor.getCommands().getZeroToPosXSetSavedToRef();
                    // Sent only when enabled; otherwise it is skipped without any error.
                    if (zeroToPosXSetSavedToRef.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
                        zeroToPosXSetSavedToRef.execute();
                    }
                    
                    // add returns true only on the first switch-on since this sensor's mark was
                    // last cleared, which makes this the one-time initialization branch.
                    if (initializedSensors.add(sensor)) {
                        logger.debug(this + " not initialized. Send initial parameters now.");
                        // The sensor is recorded before the initial values are sent. A later
                        // switch-on therefore skips them even if sending them here fails.
                        // first time initialization
                        final ValidSensorParameterSet sensorParameterSet = sensorsWithValidParameterSets.getValidParameterSetForSensor(sensor);
                        
                        //set distance to first mark
                        final SetDistanceZeroPositionToFirstMark setDistance = sensor.getCommands().getSetDistanceZeroPositionToFirstMark();
                        setDistance.setDistanceZeroPositionToFirstMark(sensorParameterSet.getInitialDistanceZeroPositionToFirstMarkMm());

                        final SetGateSizeY setGateSizeY = sensor.getCommands().getSetGateSizeY();
                        setGateSizeY.setGateSizeY(sensorParameterSet.getInitialGateSizeYMm());

                        final SetFlash setFlash = sensor.getCommands().getSetFlash();
                        setFlash.setFlash(sensorParameterSet.getInitialFlash());

                        final SetBrightness setBrightnessFlashOne = sensor.getCommands().getSetBrightnessFlashOne();
                        setBrightnessFlashOne.setBrightness(sensorParameterSet.getInitialBrightnessFlashOne());
                        final SetBrightness setBrightnessFlashTwo = sensor.getCommands().getSetBrightnessFlashTwo();
                        setBrightnessFlashTwo.setBrightness(sensorParameterSet.getInitialBrightnessFlashTwo());
                        // Automatic brightness is started or stopped explicitly, so the sensor's
                        // automatic mode matches the parameter set in both cases.
                        if (sensorParameterSet.isInitialBrightnessAutomatic()) {
                            sensor.getCommands().getBrightnessAutomaticStart().execute();
                        } else {
                            sensor.getCommands().getBrightnessAutomaticStop().execute();
                        }
                    } else {
                        logger.debug(this + " has been initialized before");
                    }
                    logger.debug(this + ": end");
                    return null;
                }
                @Override
                public String toString() {
                    return "Switch on sensor " + sensor.getIndex();
                }
            });
        }
        executeCallablesAndWait(callableList);
        // Reached only when executeCallablesAndWait returns normally, that is, when no task
        // reported a failure.
        isSwitchedOn = true;
        logger.debug("End switching on all sensors");
    }

    @Override
    public void switchOff() throws OrchestrationException {
        logger.debug("Start switching off all sensors");
        final List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
        for (final SensorDelegate sensor : sensorsWithValidParameterSets.getSensors()) {
            callableList.add(new java.util.concurrent.Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    logger.debug(this + ": start");
                    // Unlike in parametrize, going idle is sent here without checking whether the
                    // command is enabled.
                    sensor.getCommands().getGotoIdle().execute();
                    // PATCHME: Listen to goto idle finished event
                    logger.debug(this + ": end");
                    return null;
                }
                @Override
                public String toString() {
                    return "Switch off sensor " + sensor.getIndex();
                }
            });
        }
        executeCallablesAndWait(callableList);
        // Cleared only when no switch-off task failed; on failure the flag keeps its previous
        // value.
        isSwitchedOn = false;
        logger.debug("End switching off all sensors");
    }

    @Override
    public void setStandby(final boolean isStandby) throws OrchestrationException {
        logger.debug("Start setStandby: " + isStandby);
        // Stored before any switching, so a parametrize call during standby already sees the new
        // mode.
        this.isStandby = isStandby;
        if (isStandby) {
            // Remembers whether the sensors were on. For example: on, then standby, runs
            // switchOff; waking up then runs switchOn.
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
                // switchOn skips initial values for sensors still recorded in initializedSensors,
                // so only sensors added during standby receive them.
                switchOn();
            } else {
                logger.debug("Was switched off before going to standby mode. Do nothing.");
            }
            // Reset, so a second wake-up without another standby in between switches nothing on.
            isSwitchedOnBeforeStandby = false;
        }
        logger.debug("End setStandby: " + isStandby);
    }

    /**
     * Runs all callables on the pool and waits for them, then reads each future in list order, so
     * future i matches callable i when a failure is labelled.
     */
    private void executeCallablesAndWait(final List<Callable<Void>> collection) throws OrchestrationException {
        List<Future<Void>> futureList;
        try {
            futureList = executorService.invokeAll(collection);
        } catch (final InterruptedException e) {
            // An interrupt while waiting in invokeAll restores the interrupt flag and returns
            // without inspecting any result or throwing.
            Thread.currentThread().interrupt();
            return;
        }

        boolean anyExceptionOccurred = false;
        final StringBuffer errMsg = new StringBuffer("The following error(s) occurred during this action:\n");
        for (int i = 0; i < futureList.size(); i++) {
            try {
                futureList.get(i).get();
            } catch (final InterruptedException e) {
                // An interrupt while reading one future restores the flag and moves on to the next
                // future.
                Thread.currentThread().interrupt();
            } catch (final ExecutionException e) {
                anyExceptionOccurred = true;
                logger.error("Caught exception during " + collection.get(i), e.getCause());
                // Adds one line per failed task, for example "  Switch on sensor 2: Can't start
                // measuring for sensor 2".
                errMsg.append("  ").append(collection.get(i)).append(": ").append(e.getCause().getMessage()).append('\n');
            }
        }

        if (anyExceptionOccurred) {
            // Thrown only after every future has been checked, so the message lists all failures,
            // not just the first.
            throw new OrchestrationException(errMsg.toString());
        }
    }

}
