/*
 * Pushes stored per-sensor measurement settings from a MemorableMachineState to every measuring
 * sensor of the configured measurement network: gate position and size, flash selection and
 * brightness, and automatic brightness. adjustSensorControls builds one task per sensor, runs them
 * all on the shared executor, then collects each outcome and merges every failure into one
 * MachineException. Within a task, gate, illumination and automatic-brightness steps run in that
 * order. A setting is sent only when its stored value is non-null and its command reports ENABLED.
 * When every value of a group can be sent, one combined sensor command carries them; otherwise
 * each sendable value is sent alone.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SetCamIlluminations;
import de.melvelor.register.machine.component.sensor.api.SetGateDefinitions;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

class UpdateConTraMeasurement {
	
	private static final Logger log = Logger.getLogger(UpdateConTraMeasurement.class);
	
	
	private final MachineStateProcessorImpl machineStateProcessor;
	private final ExecutorService executorService;
	
	/**
	 * Both objects are supplied by the caller; the executor is only used here, never shut down.
	 */
	UpdateConTraMeasurement(MachineStateProcessorImpl machineStateProcessor, ExecutorService executorService) {
		this.machineStateProcessor = machineStateProcessor;
		this.executorService = executorService;
	}
	
	/**
	 * A command counts as enabled only when its listenable state equals ENABLED; any other state
	 * skips it.
	 */
	private boolean isEnabled(Command command) {
		return command.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED);
	}

	/**
	 * A null value means the state holds no setting for that sensor, so nothing is sent.
	 */
	boolean isCanExecuteCommand(Command command, Number value) {
		return (value != null) && isEnabled(command);
	}
	
	/**
	 * Example: zeroToFirstMarkYMm 12.5 with gateSizeYMm null sends only
	 * setDistanceZeroPositionToFirstMark(12.5); with both present and enabled, a single
	 * setGateDefinitions call carries both.
	 */
	private void adjustGateDefinitions(final Sensor sensor, final MemorableMachineState machineState) throws MachineException {
		SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark = sensor.getCommands().getSetDistanceZeroPositionToFirstMark();
		Double zeroToFirstMarkYMm = machineState.getZeroToFirstMarkYMm(sensor.getIndex());
		SetGateSizeY setGateSizeY = sensor.getCommands().getSetGateSizeY();
		Double gateSizeYMm = machineState.getGateSizeYMm(sensor.getIndex());
		
		if(isCanExecuteCommand(setDistanceZeroPositionToFirstMark, zeroToFirstMarkYMm) &&
		   isCanExecuteCommand(setGateSizeY, gateSizeYMm)) {
			SetGateDefinitions setGateDefinitions = sensor.getCommands().getSetGateDefinitions();
			setGateDefinitions.setGateDefinitions(zeroToFirstMarkYMm, gateSizeYMm);
		} else {
			if(isCanExecuteCommand(setDistanceZeroPositionToFirstMark, zeroToFirstMarkYMm)) {
				setDistanceZeroPositionToFirstMark.setDistanceZeroPositionToFirstMark(zeroToFirstMarkYMm);
			}
			if(isCanExecuteCommand(setGateSizeY, gateSizeYMm)) {
				setGateSizeY.setGateSizeY(gateSizeYMm);
			}
		}
	}
	
	/**
	 * A null flag sends nothing. TRUE runs the start command if it is enabled; otherwise the stop
	 * command runs if enabled, which also covers TRUE with a disabled start command.
	 */
	private void adjustBrightnessAuto(NoParameterCommand startCommand, NoParameterCommand stopCommand, Boolean start)
	throws MachineException {
		if(start == null) {
			return;
		}
		if(start.equals(Boolean.TRUE) && startCommand.getEnabledSupportedListenable().readAdmitNullValue().
		   equals(EnabledSupported.ENABLED)) {
			startCommand.execute_2();
		} else if(stopCommand.getEnabledSupportedListenable().readAdmitNullValue().
				  equals(EnabledSupported.ENABLED)) {
			stopCommand.execute_2();
		}
	}
	
	/**
	 * Example: flash 1, brightness one 80 and brightness two null sends setFlash(1) and
	 * setBrightness(80) on flash one, and leaves flash two untouched.
	 */
	private void adjustCamIlluminations(final Sensor sensor, final MemorableMachineState machineState) throws MachineException {
		SetFlash setFlash = sensor.getCommands().getSetFlash();
		Integer setFlashValue = machineState.getSelectedFlash(sensor.getIndex());
		SetBrightness setBrightnessFlashOne = sensor.getCommands().getSetBrightnessFlashOne();
		Integer brightnessFlashOne = machineState.getBrightnessFlashOne(sensor.getIndex());
		SetBrightness setBrightnessFlashTwo = sensor.getCommands().getSetBrightnessFlashTwo();
		Integer brightnessFlashTwo = machineState.getBrightnessFlashTwo(sensor.getIndex());
		
		if(isCanExecuteCommand(setFlash, setFlashValue) &&
		   isCanExecuteCommand(setBrightnessFlashOne, brightnessFlashOne) &&
		   isCanExecuteCommand(setBrightnessFlashTwo, brightnessFlashTwo)) {
			SetCamIlluminations setCamIlluminations = sensor.getCommands().getSetCamIlluminations();
			setCamIlluminations.setCamIlluminations(setFlashValue, brightnessFlashOne, brightnessFlashTwo);
		} else {
			if(isCanExecuteCommand(setFlash, setFlashValue)) {
				setFlash.setFlash(setFlashValue);
			}
			if(isCanExecuteCommand(setBrightnessFlashOne, brightnessFlashOne)) {
				setBrightnessFlashOne.setBrightness(brightnessFlashOne);
			}
			if(isCanExecuteCommand(setBrightnessFlashTwo, brightnessFlashTwo)) {
				setBrightnessFlashTwo.setBrightness(brightnessFlashTwo);
			}
		}
	}
	
	/**
	 * With no measuring sensors, the task list is empty, nothing is sent and nothing is thrown.
	 */
	void adjustSensorControls(final MemorableMachineState machineState) throws MachineException {
		Collection<Sensor> sensorDelegates = machineStateProcessor.getConfiguredMeasurementNetwork().getAllMeasuringSensors();
		
		//
		// "sensorDelegates" from above may contain zero, one or more elements
		//
		List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
		// Each task captures its own sensor, so sensors are adjusted in parallel on the executor's
		// threads.
		for(final Sensor sensor : sensorDelegates) { 
			callableList.add(
				new Callable<Void>() {
					public Void call() throws Exception {
						// Renames the executing worker thread with the sensor index so its log
						// lines can be told apart.
						Thread.currentThread().setName("AdjustMeasurement " + sensor.getIndex());
						if(log.isDebugEnabled()) {
							log.debug("adjust values for sensor:" + sensor.getIndex());
							log.debug("- zeroToFirstMarkYMm;" + machineState.getZeroToFirstMarkYMm(sensor.getIndex()));
							log.debug("- gateSizeYMm;" + machineState.getGateSizeYMm(sensor.getIndex()));
						}
						// An exception in one step ends this sensor's task, so its later steps are
						// skipped, while other sensors' tasks go on.
						adjustGateDefinitions(sensor, machineState);
						adjustCamIlluminations(sensor, machineState);
						adjustBrightnessAuto(sensor.getCommands().getBrightnessAutomaticStart(), sensor.getCommands().getBrightnessAutomaticStop(), machineState.getBrightnessAutomatic(sensor.getIndex()));
						return null;
					}
					// Example: sensor index 3 yields "adjust sensor from memorable state3", with
					// no space before the index.
					public String toString() {
						//
						// identifies the task in the error message
						//
						return "adjust sensor from memorable state" + sensor.getIndex();
					}
				}
			);
		}
		List<Future<Void>> futureList;
		try {
			// invokeAll returns only after every task has completed, normally or by exception, and
			// its futures follow the order of callableList.
			futureList = executorService.invokeAll(callableList);
		} catch(InterruptedException e) {
			//
			// restore the interruption status
			//
			Thread.currentThread().interrupt();
			// On interruption no outcome is collected, and the method returns without throwing.
			return;
		}
		
		//
		// futureList from above has the same size as callableList.
		// 
		boolean anyExceptionOccurred = false;
		StringBuffer errorMessage = new StringBuffer("The following error(s) occurred during this action:\n");
		// Index i pairs each future with its callable, so each error line names the task that
		// failed.
		for(int i=0; i < futureList.size(); ++i) {
			try {
				// Waits at most 10 seconds per future; an interruption only restores the flag, and
				// the loop goes on with the next future without recording an error.
				futureList.get(i).get(10000, TimeUnit.MILLISECONDS);
			} catch(InterruptedException e) {
				//
				// restore the interruption status
				//
				Thread.currentThread().interrupt();
			} catch(TimeoutException e) {
				log.error(e.getMessage(), e);
				anyExceptionOccurred = true;
				errorMessage.append("  ").append(callableList.get(i)).append(": ").append("timed out").append('\n');
			} catch(ExecutionException e) {
				log.error(e.getMessage(), e);
				anyExceptionOccurred = true;
				// The line uses the message of the exception thrown inside the task, for example "
				// adjust sensor from memorable state3: <message>".
				errorMessage.append("  ").append(callableList.get(i)).append(": ").append (e.getCause().getMessage()).append('\n');
			}
		}
		if(anyExceptionOccurred) {
			// One exception lists every failed sensor, after all futures have been checked.
			throw new MachineException(errorMessage.toString());
		}
	}

}
